/*
 * Playback session bounded by a start and end time. The instants are copied into private Calendars
 * on construction, and each getter returns a fresh copy, so neither the caller's Calendar nor a
 * returned one can change the stored range.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;

import java.util.Calendar;

public final class RangeSession extends QualitySession {
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();

	public RangeSession(SurfaceHolder holder, PlaybackParams label,
						IndexSpan span, StreamParams sp, Calendar st, Calendar et) {
		super(holder, label, span, sp);

		// Only the millisecond instant is copied; other settings come from Calendar.getInstance().
		// A null st or et throws NullPointerException.
		start.setTimeInMillis(st.getTimeInMillis());
		end.setTimeInMillis(et.getTimeInMillis());
	}

	public final Calendar getStartTime() {
		Calendar ret = Calendar.getInstance();
		ret.setTimeInMillis(start.getTimeInMillis());
		return ret;
	}

	public final Calendar getEndTime() {
		Calendar ret = Calendar.getInstance();
		ret.setTimeInMillis(end.getTimeInMillis());
		return ret;
	}
}
