/*
 * Lets a listener hear when a play item is selected or updated.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface LiveViewItemListener {
	void onItemSelected(PlayItem item);

	void onItemUpdated(PlayItem item);
}
