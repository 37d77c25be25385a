/*
 * Stand-in for the one-step Wi-Fi configuration library: it keeps the network that is being sent
 * to the devices (SSID and key) until stopped; the simulated devices then answer on SADP.
 * startConfig answers 2 when sending starts, -1 for an empty SSID and 1 while already sending.
 */
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
	public static final int START_SUCCESS = 2;
	private String ssid;
	private String key;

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
}
