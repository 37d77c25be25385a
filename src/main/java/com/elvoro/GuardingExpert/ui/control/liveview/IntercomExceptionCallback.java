/*
 * Handles each intercom voice event by posting IntercomExceptionRunnable to the fragment's
 * handler, so the work runs on that handler's thread and not the caller's.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkCallback;

final class IntercomExceptionCallback implements VoiceTalkCallback {
	final LiveViewFragment fragment;

	IntercomExceptionCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onVoiceEvent() {
		this.fragment.handler.post(new IntercomExceptionRunnable(this));
	}
}
