/*
 * Holds the one shared pattern, from year to seconds with US-locale digits, that the screens use
 * to show times.
 */
package com.elvoro.GuardingExpert.util.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats the screens show.
 */
public final class DateFormats {
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private DateFormats() {
	}
}
