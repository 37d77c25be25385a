package com.elvoro.GuardingExpert.ui.component.wheel;

/**
 * Told when the user starts and ends turning a wheel.
 */
public interface OnWheelScrollListener {
	void onScrollStart();

	void onScrollStop(WheelView wheel);
}
