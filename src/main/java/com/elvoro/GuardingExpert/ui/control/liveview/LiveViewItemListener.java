package com.elvoro.GuardingExpert.ui.control.liveview;

/**
 * Notified when an item is selected or updated, one item per call.
 */
public interface LiveViewItemListener {
	void onItemSelected(LiveViewItem item);

	void onItemUpdated(LiveViewItem item);
}
