/*
 * Shows the info dialog for a window when run. The item's errorCode and channel are read at run
 * time, not when the runnable is built.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

final class ShowItemInfoRunnable implements Runnable {
	final LiveViewFragment fragment;
	final LiveViewItem item;

	ShowItemInfoRunnable(LiveViewFragment liveViewFragment, LiveViewItem liveViewItem) {
		this.fragment = liveViewFragment;
		this.item = liveViewItem;
	}

	@Override
	public final void run() {
		ErrorDialogs.showItemInfo(this.item, this.item.errorCode, this.item.channel);
	}
}
