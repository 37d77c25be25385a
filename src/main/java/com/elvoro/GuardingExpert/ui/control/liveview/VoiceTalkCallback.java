package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkListener;

import java.util.Iterator;

final class VoiceTalkCallback implements VoiceTalkListener {
	final LiveViewFragment fragment;

	VoiceTalkCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onVoiceTalkItemSelected(LiveViewItem item) {
		// Clears voiceTalking on every item before starting talk on the chosen one, so no other
		// item keeps the flag.
		Iterator it = this.fragment.liveViewManager.getItems().iterator();
		while (it.hasNext()) {
			LiveViewItem other = (LiveViewItem) it.next();
			other.voiceTalking = false;
		}
		this.fragment.voiceTalkManager.startVoiceTalk(item);
	}

	@Override
	public final void onVoiceTalkConfirmed(boolean confirmed) {
		// Nothing happens when not confirmed. Otherwise the current item is refreshed before talk
		// starts on it.
		if (confirmed) {
			this.fragment.liveViewManager.refreshCurrentItem();
			this.fragment.voiceTalkManager.startVoiceTalk(this.fragment.liveViewManager.getCurrentItem());
		}
	}
}
