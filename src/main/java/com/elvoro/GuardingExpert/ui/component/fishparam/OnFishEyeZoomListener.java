package com.elvoro.GuardingExpert.ui.component.fishparam;

/**
 * Told when a pinch zooms the fish-eye view.
 */
public interface OnFishEyeZoomListener {
	void onFishEyeZoomAction(FishEyeSettings settings);
}
