/*
 * Returns true for every touch, so each event counts as handled and goes no further.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the time picker from reaching the mask behind it, which closes the picker.
 */
final class PickerTouchListener implements View.OnTouchListener {
	final DateTimePicker picker;

	PickerTouchListener(DateTimePicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
