package com.elvoro.GuardingExpert.util.error;

/**
 * Keeps the last error code that a business call reported, for the screens to show.
 */
public final class ErrorManager {
	private static ErrorManager instance = null;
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
}
