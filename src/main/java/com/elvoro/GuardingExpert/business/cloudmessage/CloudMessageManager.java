package com.elvoro.GuardingExpert.business.cloudmessage;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.entity.DeviceInfo2;

import java.util.HashSet;

/**
 * Alarm push for the stored devices: which devices' alarms are pushed to this phone.
 */
public final class CloudMessageManager {
	private static CloudMessageManager instance = null;
	private final HashSet<String> enabled = new HashSet<String>();
	private String token;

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

	/** Keeps the push token this phone got, for the alarm server registration. */
	public synchronized void register(String token) {
		this.token = token;
		SystemConfig.getInstance().setGcmRegisterId(token);
	}

	public synchronized void unregister(String token) {
		if (token != null && token.equals(this.token))
			this.token = null;
	}
}
