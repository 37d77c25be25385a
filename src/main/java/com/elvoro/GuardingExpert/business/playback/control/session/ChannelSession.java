/*
 * Session for one channel whose label and span are expected to be ItemParams and TimedSpan. The
 * getters cast the base-class values, so other Label or Span subclasses make them throw
 * ClassCastException.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Label;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Span;
import com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan;

public class ChannelSession extends SessionBase {
	public ChannelSession(SurfaceHolder holder, Label label, Span span) {
		super(holder, label, span);
	}

	/**
	 * A null label returns null, since casting null does not throw.
	 */
	public final ItemParams getItemParams() {
		return (ItemParams)super.getLabel();
	}

	public final TimedSpan getTimedSpan() {
		return (TimedSpan)super.getSpan();
	}
}
