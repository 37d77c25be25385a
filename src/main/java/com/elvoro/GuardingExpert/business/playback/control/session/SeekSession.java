/*
 * Session that adds nothing to QualitySession; its distinct type alone makes ControllerFactory
 * create a CasRtspSession for it.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;

public final class SeekSession extends QualitySession {
	public SeekSession(
			SurfaceHolder holder, PlaybackParams label, IndexSpan span, StreamParams sp) {
		super(holder, label, span, sp);
	}
}
