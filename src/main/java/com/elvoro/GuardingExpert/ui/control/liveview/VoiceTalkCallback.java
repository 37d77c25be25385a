/*
 * Starts voice talk on a window: either on a chosen item, or on the current item after a
 * confirmation.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkListener;

import java.util.Iterator;

final class VoiceTalkCallback implements VoiceTalkListener {
	final LiveViewFragment fragment;

	VoiceTalkCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onVoiceTalkItemSelected(PlayItem item) {
		// Clears every window's voiceTalking flag first, so no earlier window stays marked as
		// talking when the chosen item starts.
		Iterator it = this.fragment.liveViewControl.getWindows().iterator();
		while (it.hasNext()) {
			PlayItem other = (PlayItem) it.next();
			other.voiceTalking = false;
		}
		this.fragment.voiceTalkController.startVoiceTalk(item);
	}

	@Override
	public final void onVoiceTalkConfirmed(boolean confirmed) {
		// A false confirmation does nothing; true marks the current item as the selected window
		// and then starts voice talk on it.
		if (confirmed) {
			this.fragment.updateSelectedWindow(this.fragment.liveViewControl.getItem());
			this.fragment.voiceTalkController.startVoiceTalk(this.fragment.liveViewControl.getItem());
		}
	}
}
