package com.elvoro.GuardingExpert.ui.component.wheel;

/**
 * Told of each change of a wheel's current item.
 */
public interface OnWheelChangedListener {
	void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
