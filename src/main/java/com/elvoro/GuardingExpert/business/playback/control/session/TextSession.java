/*
 * Session carrying only a message and a retryOnce flag that defaults to true; its label and span
 * are null.
 */
package com.elvoro.GuardingExpert.business.playback.control.session;

import android.view.SurfaceHolder;

public final class TextSession extends SessionBase {
	public String text = null;
	public boolean retryOnce = true;

	public TextSession(SurfaceHolder holder, String msg) {
		super(holder, null, null);
		text = msg;
	}
}
