/*
 * Common state for every session: the drawing surface, a Label and a Span. Subclasses narrow the
 * last two through casting getters.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.session.param.Label;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Span;

public class SessionBase {
	public SurfaceHolder holder = null;
	private Label label = null;
	private Span span = null;

	/**
	 * Public flag, false on construction.
	 */
	public boolean ready = false;

	public SessionBase(SurfaceHolder holder, Label label, Span span) {
		this.holder = holder;
		this.label = label;
		this.span = span;
	}

	public Label getLabel() { return label; }
	public Span getSpan() { return span; }
}
