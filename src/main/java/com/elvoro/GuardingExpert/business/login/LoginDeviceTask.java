package com.elvoro.GuardingExpert.business.login;

import com.elvoro.GuardingExpert.entity.DeviceInfo2;

/**
 * Runs loginAndUpdateChannels for one device on its own thread. The result is discarded.
 */
final class LoginDeviceTask implements Runnable {
	final DeviceLoginManager manager;
	DeviceInfo2 device = null;

	LoginDeviceTask(DeviceLoginManager deviceLoginManager, DeviceInfo2 deviceInfo2) {
		this.manager = deviceLoginManager;
		this.device = deviceInfo2;
	}

	@Override
	public final void run() {
		manager.loginAndUpdateChannels(device);
	}
}
