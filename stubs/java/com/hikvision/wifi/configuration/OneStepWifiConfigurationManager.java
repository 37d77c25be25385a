/*
 * Stand-in for the one-step Wi-Fi configuration library: it keeps the network that is being sent
 * to the devices (SSID and key) until stopped; the simulated devices (SimulatedDevices) then join
 * it: they answer on SADP, and discovery (startBonjour) reports them to the listener.
 * startConfig answers 2 when sending starts, -1 for an empty SSID and 1 while already sending.
 */
package com.hikvision.wifi.configuration;

import android.content.Context;

import com.hikvision.netsdk.SimulatedDevices;

import java.util.ArrayList;
import java.util.List;

public class OneStepWifiConfigurationManager {
	public static final int START_SUCCESS = 2;
	private String ssid;
	private String key;
	private DeviceDiscoveryListener listener;
	private boolean discovering;
	private final List<DeviceInfo> found = new ArrayList<DeviceInfo>();

	public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
	}

	public synchronized int startConfig(String ssid, String key, int packetInterval, int packetCount) {
		if (ssid == null || ssid.isEmpty())
			return -1;
		if (this.ssid != null)
			return 1;
		this.ssid = ssid;
		this.key = key;
		return START_SUCCESS;
	}

	public synchronized void stopConfig() {
		ssid = null;
		key = null;
	}

	public synchronized void setDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
		this.listener = listener;
	}

	public synchronized void startBonjour() {
		discovering = true;
	}

	public synchronized void stopBonjour() {
		discovering = false;
	}

	/** Sends the network; each simulated device joins it and, while discovering, is reported. */
	public boolean startNetworkConfiguration(String ssid, String key, int timeoutMs, int packetCount) {
		if (startConfig(ssid, key, 10, packetCount) != START_SUCCESS)
			return false;
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			DeviceInfo device = new DeviceInfo(d.serial, d.address, d.port);
			synchronized (this) {
				found.add(device);
			}
			report(device);
		}
		return true;
	}

	public boolean stopNetworkConfiguration() {
		stopConfig();
		return true;
	}

	/** Reports the devices found so far again. */
	public void getDeviceList() {
		List<DeviceInfo> copy;
		synchronized (this) {
			copy = new ArrayList<DeviceInfo>(found);
		}
		for (DeviceInfo device : copy)
			report(device);
	}

	private void report(DeviceInfo device) {
		DeviceDiscoveryListener target;
		synchronized (this) {
			target = discovering ? listener : null;
		}
		if (target != null)
			target.onDeviceFound(device);
	}
}
