/*
 * Lets the quality presenter read the current and all play items, reapply an item, and learn when
 * its menu opens or closes.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

import java.util.ArrayList;

public interface QualityCallback {
	PlayItem getCurrentItem();

	void applyItem(PlayItem currentItem);

	void onQualityEnabled();

	void onQualityDisabled();

	ArrayList<PlayItem> getItems();
}
