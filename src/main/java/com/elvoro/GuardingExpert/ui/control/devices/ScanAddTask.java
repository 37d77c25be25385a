/*
 * Runs on a pooled worker thread for one newly stored device: it attempts a device login, releases
 * it straight away, then counts itself down.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

/**
 * 
 * 추가할 장치에 접근하여 로그인
 *
 */
public final class ScanAddTask implements Runnable {
	final ScanResultActivity activity;
	public DeviceInfo device;

	public boolean success;

	public ScanAddTask(ScanResultActivity activity,
			DeviceInfo device) {
		this.activity = activity;
		this.success = false;
		this.device = device;
	}

	public final void run() {
		// A successful connect is released immediately; success only records that the connect call
		// returned true.
		if (DeviceLoginManager.getInstance().connectDevice(this.device)) {
			DeviceLoginManager.getInstance().releaseLogin(this.device);
			this.success = true;
		}

		// Under the shared lock, each task decrements pendingCount while it is above 1, and the
		// task that sees 1 posts the finish step. For example, with 3 devices the counts go 3→2→1,
		// and the third task to finish posts.
		synchronized (this.activity.lockObject) {
			if (activity.pendingCount > 1) {
				activity.pendingCount--;
				
			} else {
				activity.handler.post(new ScanAddFinishRunnable(this));
			}
		}

	}
}
