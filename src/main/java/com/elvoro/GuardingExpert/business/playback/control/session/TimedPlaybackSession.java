/*
 * Channel playback session over a time range, with an optional bitrate that can be locked. The
 * start and end instants are copied in, but the Calendars are public final fields, so callers can
 * still change them in place.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;

import java.util.Calendar;

public final class TimedPlaybackSession extends ChannelSession {
	public final Calendar startTime = Calendar.getInstance();
	public final Calendar endTime = Calendar.getInstance();
	/**
	 * False and null until setQuality is called.
	 */
	public boolean qualityLocked = false;
	public EncodedBitrate quality = null;

	public TimedPlaybackSession(
			SurfaceHolder holder, ItemParams ls, TimedSpan ss, Calendar st, Calendar et) {
		super(holder, ls, ss);
		startTime.setTimeInMillis(st.getTimeInMillis());
		endTime.setTimeInMillis(et.getTimeInMillis());
	}

	/**
	 * Sets the lock flag and the bitrate together, as given, with no checks.
	 */
	public final void setQuality(boolean locked, EncodedBitrate quality) {
		this.qualityLocked = locked;
		this.quality = quality;
	}
}
