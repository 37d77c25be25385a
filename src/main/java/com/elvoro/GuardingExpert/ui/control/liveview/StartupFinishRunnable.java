/*
 * Releases the application and then sets the task's released flag; StartupTask's background loop
 * polls that flag before it can return.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.app.CustomApplication;

final class StartupFinishRunnable implements Runnable {
	final StartupTask task;

	StartupFinishRunnable(StartupTask startupTask) {
		this.task = startupTask;
	}

	@Override
	public final void run() {
		CustomApplication.getInstance().release();
		this.task.released = true;
	}
}
