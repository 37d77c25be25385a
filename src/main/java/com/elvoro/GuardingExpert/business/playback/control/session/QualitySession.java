/*
 * Session carrying PlaybackParams, an IndexSpan and StreamParams, so the constructor types keep
 * the getter casts valid. ControllerFactory matches only its SeekSession and RangeSession
 * subclasses.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;

public class QualitySession extends SessionBase {
	/**
	 * Public and mutable; it is null if sp was.
	 */
	public StreamParams streamParams = null;

	public QualitySession(
			SurfaceHolder holder, PlaybackParams label, IndexSpan span, StreamParams sp) {
		super(holder, label, span);
		streamParams = sp;
	}

	public final PlaybackParams getPlaybackParams() {
		return (PlaybackParams)super.getLabel();
	}

	public final IndexSpan getIndexSpan() {
		return (IndexSpan)super.getSpan();
	}
}
