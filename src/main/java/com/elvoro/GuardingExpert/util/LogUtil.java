/*
 * Writes info-level messages to the Android log under a tag.
 */
package com.elvoro.GuardingExpert.util;

import android.util.Log;

public final class LogUtil {
	private LogUtil() {
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}
}
