/*
 * Live-view session whose constructor narrows the label and span to ItemParams and TimedSpan;
 * ControllerFactory maps it to RealPlaySession.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan;

public final class LiveSession extends ChannelSession {
	public LiveSession(
			SurfaceHolder holder, ItemParams label, TimedSpan span) {
		super(holder, label, span);
	}
}
