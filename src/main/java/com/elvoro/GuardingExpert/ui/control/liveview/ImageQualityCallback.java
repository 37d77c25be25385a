/*
 * Connects the quality panel to the fragment: it reads windows and the current item from
 * liveViewControl, replays the chosen item, and switches the title bar between the image quality
 * and live view titles.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.QualityCallback;

import java.util.ArrayList;

final class ImageQualityCallback implements QualityCallback {
	final LiveViewFragment fragment;

	ImageQualityCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final ArrayList<PlayItem> getItems() {
		return this.fragment.liveViewControl.getWindows();
	}

	@Override
	public final void applyItem(PlayItem item) {
		// A null item replays the current item, so applying with no choice refreshes the selected
		// window.
		this.fragment.replay(item != null ? item : getCurrentItem());
	}

	@Override
	public final PlayItem getCurrentItem() {
		return this.fragment.liveViewControl.getItem();
	}

	/**
	 * Ends a digital zoom so the quality panel is shown alone, under the quality title until
	 * onQualityDisabled.
	 */
	@Override
	public final void onQualityEnabled() {
		if (this.fragment.enlargeController.enlarged) {
			this.fragment.enlargeController.stopEnlarge();
		}
		this.fragment.updateTitleBar(false, R.string.kImageQuality);
	}

	@Override
	public final void onQualityDisabled() {
		this.fragment.updateTitleBar(true, R.string.kLiveView);
	}
}
