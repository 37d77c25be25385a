package com.elvoro.GuardingExpert.ui.control.devices;

final class RestartRunnable implements Runnable {
	final CaptureActivity act;

	RestartRunnable(CaptureActivity act) {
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
