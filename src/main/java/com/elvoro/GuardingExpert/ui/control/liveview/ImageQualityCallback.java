package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.QualityCallback;

import java.util.ArrayList;

/**
 * Bridges the quality panel to the fragment's live view items and screen chrome.
 */
final class ImageQualityCallback implements QualityCallback {
	final LiveViewFragment fragment;

	ImageQualityCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final ArrayList<LiveViewItem> getItems() {
		return this.fragment.liveViewManager.getItems();
	}

	@Override
	public final void applyItem(LiveViewItem item) {
		LiveViewFragment.selectItem(this.fragment, item);
	}

	@Override
	public final LiveViewItem getCurrentItem() {
		return this.fragment.liveViewManager.getCurrentItem();
	}

	/**
	 * Hides the zoom, control and popup panels so the quality panel is shown alone. Navigation
	 * stays off until onQualityDisabled turns it back on.
	 */
	@Override
	public final void onQualityEnabled() {
		if (this.fragment.digitalZoomControl.showing) {
			this.fragment.digitalZoomControl.hide();
		}
		if (this.fragment.controlPanel.isShowing()) {
			this.fragment.controlPanel.hide();
		}
		if (this.fragment.popupPanel.isShowing()) {
			this.fragment.popupPanel.hide();
		}
		this.fragment.mainFrame.setNavigationEnabled(false);
		this.fragment.updateTitleBar(false, R.string.kImageQuality);
	}

	@Override
	public final void onQualityDisabled() {
		this.fragment.mainFrame.setNavigationEnabled(true);
		this.fragment.updateTitleBar(true, R.string.kLiveView);
	}
}
