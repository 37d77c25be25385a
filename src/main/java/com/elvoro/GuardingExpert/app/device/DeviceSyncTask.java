/*
 * Runs once over the stored devices and asks DeviceLoginManager to refresh the HTTP port of every
 * device that is not reached by plain IP or domain.
 */
package com.elvoro.GuardingExpert.app.device;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

/**
 * Refreshes the HTTP port of each DDNS or IP-server device, whose address can change.
 */
public final class DeviceSyncTask implements Runnable {
	private final DeviceManager deviceManager;

	public DeviceSyncTask(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		for (DeviceInfo device : deviceManager.getDevices()) {
			// Only IP_DOMAIN devices are skipped. Every other connection type is refreshed, and
			// the boolean from updateHttpPort is ignored, so one failure doesn't stop the loop.
			if (device.connectionType != ConnectionType.IP_DOMAIN)
				DeviceLoginManager.getInstance().updateHttpPort(device);
		}
	}
}
