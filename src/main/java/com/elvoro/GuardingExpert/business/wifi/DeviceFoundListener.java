/*
 * Callback fired once for each device found; it receives a FoundDevice holding the serial number,
 * IP and port.
 */
package com.elvoro.GuardingExpert.business.wifi;

/**
 * Told of each device that comes up on the LAN during a Wi-Fi configuration.
 */
public interface DeviceFoundListener {
	void onDeviceFound(FoundDevice device);
}
