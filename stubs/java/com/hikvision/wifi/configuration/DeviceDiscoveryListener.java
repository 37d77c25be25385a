/* Stand-in for the one-step Wi-Fi configuration library: told of devices found and lost. */
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
	void onDeviceFound(DeviceInfo deviceInfo);

	void onDeviceLost(DeviceInfo deviceInfo);
}
