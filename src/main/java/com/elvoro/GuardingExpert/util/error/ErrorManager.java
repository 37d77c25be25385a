/*
 * Holds one process-wide error code behind a lazily made singleton. report and getLastError are
 * synchronized, so every thread sees the latest value.
 */
package com.elvoro.GuardingExpert.util.error;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;

/**
 * Keeps the last error code that a business call reported, for the screens to show.
 */
public final class ErrorManager {
	private static ErrorManager instance = null;
	/**
	 * 0 until the first report.
	 */
	private int lastError = 0;

	private ErrorManager() {
	}

	public static synchronized ErrorManager getInstance() {
		if (instance == null)
			instance = new ErrorManager();
		return instance;
	}

	public synchronized void report(int errorCode) {
		lastError = errorCode;
	}

	public synchronized int getLastError() {
		return lastError;
	}

	/** The message for a code: the string kErrorCode<code>, else the general one with the code. */
	public String getErrorDescription(int errorCode) {
		CustomApplication app = CustomApplication.getInstance();
		// getIdentifier returns 0 when no string of that name exists. Code 23 looks up
		// kErrorCode23 and, failing that, formats kErrorCodeUnknown with 23.
		int resId = app.getResources().getIdentifier("kErrorCode" + errorCode, "string", app.getPackageName());
		return resId != 0 ? app.getString(resId) : app.getString(R.string.kErrorCodeUnknown, errorCode);
	}
}
