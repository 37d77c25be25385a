/*
 * Waits three seconds, then logs out under the device's loginLock, but only if loginCount is still
 * zero and userId is set, so a login taken during the wait keeps the session. An interrupt ends
 * the wait early.
 */
package com.elvoro.GuardingExpert.business.login;

import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

final class LogoutDelayTask implements Runnable {
	final DeviceLoginManager manager;
	final DeviceInfo device;

	LogoutDelayTask(DeviceLoginManager deviceLoginManager, DeviceInfo deviceInfo) {
		this.manager = deviceLoginManager;
		this.device = deviceInfo;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(3 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (device.loginLock) {
			if (device.loginCount == 0) {
				if (device.userId >= 0) {
					HCNetSDK.getInstance().NET_DVR_Logout_V30(
							device.userId);
					device.userId = -1;
				}
			}
		}
	}
}
