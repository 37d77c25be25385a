/*
 * Flips the select-all state, applies it to every row through the adapter, then recounts the
 * checked items for the counter.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectAllClickListener implements OnClickListener {
	final ScanResultActivity activity;

	SelectAllClickListener(ScanResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// This flag is the only state the button uses; tapping individual rows does not change it.
		this.activity.allSelected = (!this.activity.allSelected);
		
		this.activity.scanAdapter.setAllChecked(this.activity.allSelected);
		int selectedCount = 0;
		
		for (ScanResultItem scanResultItem : activity.scanResults) {
			if (scanResultItem.checked) {
				selectedCount++;
			}
		}
		activity.selectedCountText.setText("(" + String.valueOf(selectedCount) + ")");
	}
}
