/*
 * Re-runs a CaptureActivity's pause handler and then its resume handler, in that order, so
 * whatever those handlers release and reacquire starts afresh.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

final class RestartScanRunnable implements Runnable {
	final CaptureActivity act;

	RestartScanRunnable(CaptureActivity act) {
		this.act = act;
	}

	/**
	 * Calls onPause and then onResume directly, restarting the activity's resumed state in place.
	 */
	public final void run() {
		act.onPause();
		act.onResume();
	}
}
