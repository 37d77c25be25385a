package com.elvoro.GuardingExpert.ui.component.wheel;

/**
 * The numbers min to max of a wheel, shown with format.
 */
public class WheelAdapter {
	final int min;
	final int max;
	final String format;

	public WheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	/** Consecutive numbers, as the list holds them. */
	public WheelAdapter(java.util.List<Integer> items) {
		// Only the first and last entries are read, and an empty list throws.
		this(items.get(0), items.get(items.size() - 1), "%d");
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		return String.format(format, min + index);
	}
}
