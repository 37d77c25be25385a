/*
 * TimeBar sends plain milliseconds on each drag step, then a Calendar for the same instant on
 * release.
 */
package com.elvoro.GuardingExpert.ui.component;

import java.util.Calendar;

/**
 * Told by a time bar while it is dragged (onTimeChanged) and of the time it is let go at.
 */
public interface TimeBarCallback {
	void onTimeChanged(long timeMillis);

	void onTimePicked(Calendar selectedTime);
}
