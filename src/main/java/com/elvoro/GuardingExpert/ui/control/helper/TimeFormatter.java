/*
 * Holds one shared, static playback range as two Calendars. It is built once, when the class
 * loads, from 00:00:00.000 to 23:59:59 of that day. getTimeRange returns the array itself, so
 * callers share and can change it. The picker methods read and write the same range, and the two
 * differ in month numbering.
 */
package com.elvoro.GuardingExpert.ui.control.helper;

import java.util.Calendar;

/**
 * The playback span the user picks: the start (the "record" time) and the end (the "playback"
 * time). Both start on today, from 00:00 to 23:59.
 */
public final class TimeFormatter {
	private static final Calendar[] range = new Calendar[2];

	static {
		range[0] = Calendar.getInstance();
		range[0].set(Calendar.HOUR_OF_DAY, 0);
		range[0].set(Calendar.MINUTE, 0);
		range[0].set(Calendar.SECOND, 0);
		range[0].set(Calendar.MILLISECOND, 0);
		// The end is a clone, so changing it never moves the start; its milliseconds stay at 0
		// from the start.
		range[1] = (Calendar) range[0].clone();
		range[1].set(Calendar.HOUR_OF_DAY, 23);
		range[1].set(Calendar.MINUTE, 59);
		range[1].set(Calendar.SECOND, 59);
	}

	private TimeFormatter() {
	}

	public static Calendar[] getTimeRange() {
		return range;
	}

	/** Start and end as year, month 1-12, day, hour, minute. */
	public static int[][] getPickerTimes() {
		int[][] times = new int[2][];
		for (int i = 0; i < 2; i++) {
			Calendar c = range[i];
			// Calendar counts months from 0, so +1 gives a month number from 1 to 12; for example
			// March is stored as 2 and returned as 3.
			times[i] = new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) };
		}
		return times;
	}

	/** Sets the start from year, month 0-11, day, hour, minute. */
	public static void formatRecordTime(int[] fields) {
		set(range[0], fields, 0);
	}

	/** Sets the end from year, month 0-11, day, hour, minute. */
	public static void formatPlaybackTime(int[] fields) {
		set(range[1], fields, 59);
	}

	private static void set(Calendar c, int[] fields, int second) {
		// fields must hold at least five values with the month from 0 to 11; a 1-based month would
		// land one month late. The start gets second 0 and the end second 59, so a whole end
		// minute is included.
		c.set(fields[0], fields[1], fields[2], fields[3], fields[4], second);
		c.set(Calendar.MILLISECOND, 0);
	}
}
