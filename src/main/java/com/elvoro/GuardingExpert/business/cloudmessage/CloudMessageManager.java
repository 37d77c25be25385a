package com.elvoro.GuardingExpert.business.cloudmessage;

import com.elvoro.GuardingExpert.entity.DeviceInfo2;

import java.util.HashSet;

/**
 * Alarm push for the stored devices: which devices' alarms are pushed to this phone.
 */
public final class CloudMessageManager {
	private static CloudMessageManager instance = null;
	private final HashSet<String> enabled = new HashSet<String>();

	private CloudMessageManager() {
	}

	public static synchronized CloudMessageManager getInstance() {
		if (instance == null)
			instance = new CloudMessageManager();
		return instance;
	}

	public synchronized boolean enableDevice(DeviceInfo2 device) {
		enabled.add(device.getSerialNo());
		return true;
	}

	public synchronized void releaseDevice(DeviceInfo2 device) {
		enabled.remove(device.getSerialNo());
	}
}
