/*
 * Runs loginAndUpdateChannels for one device on the thread loginAsync starts, and discards its
 * result.
 */
package com.elvoro.GuardingExpert.business.login;

import com.elvoro.GuardingExpert.entity.DeviceInfo;

final class LoginDeviceTask implements Runnable {
	final DeviceLoginManager manager;
	DeviceInfo device = null;

	LoginDeviceTask(DeviceLoginManager deviceLoginManager, DeviceInfo deviceInfo) {
		this.manager = deviceLoginManager;
		this.device = deviceInfo;
	}

	@Override
	public final void run() {
		manager.loginAndUpdateChannels(device);
	}
}
