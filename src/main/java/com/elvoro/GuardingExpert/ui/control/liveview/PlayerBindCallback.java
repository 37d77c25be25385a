/*
 * Answers each play stop request by handing the item to the static LiveViewManager.stopItem.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class PlayerBindCallback implements PlayStopListener {
	final LiveViewFragment fragment;

	PlayerBindCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onPlayStopRequested(LiveViewItem item) {
		LiveViewManager.stopItem(item);
	}
}
