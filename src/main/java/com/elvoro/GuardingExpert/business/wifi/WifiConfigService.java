/*
 * Contract that pairs start, which takes an SSID and a PIN, with stop, plus PIN validation and a
 * DeviceFoundListener for devices that appear.
 */
package com.elvoro.GuardingExpert.business.wifi;

import android.content.Context;

/**
 * The Wi-Fi configuration calls that SadpWifiConfigurator serves.
 */
public interface WifiConfigService {
	void stop();
	void init(Context context);
	void setListener(DeviceFoundListener listener);
	boolean isValidPin(final String verifyCode);
	boolean start(String ssid, String pin);
}

