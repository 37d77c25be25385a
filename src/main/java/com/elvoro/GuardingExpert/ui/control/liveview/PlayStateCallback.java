/*
 * Passes each selection change to the fragment; when a playing window becomes selected while the
 * quality panel is open, it also refreshes that panel for the item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class PlayStateCallback implements PlayItemSelectionListener {
	final LiveViewFragment fragment;

	PlayStateCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onSelectionChanged(LiveViewItem item, boolean z) {
		this.fragment.updateSelection(z, item);
		if (z && item.getState() == PlayState.PLAYING && this.fragment.qualityPanel.isShowing()) {
			this.fragment.qualityPanel.update(item);
		}
	}
}
