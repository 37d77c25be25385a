package com.elvoro.GuardingExpert.ui.component.fishparam;

/**
 * Told when a drag moves the fish-eye view.
 */
public interface OnFishEyeArrowListener {
	void onFishEyeArrowAction(FishEyeSettings settings);
}
