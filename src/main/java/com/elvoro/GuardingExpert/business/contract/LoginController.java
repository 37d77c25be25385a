package com.elvoro.GuardingExpert.business.contract;

import android.content.Context;
import com.elvoro.GuardingExpert.entity.DeviceInfo2;

/**
 * The device login calls that DeviceLoginManager serves.
 */
public interface LoginController {
	void setContext(Context ctx);
	void startNonDdnsLogin();
	void startDdnsLogin();
	boolean connectDevice(DeviceInfo2 deviceInfo2);
	boolean activateDevice(DeviceInfo2 deviceInfo2, String password);
	void releaseLogin(DeviceInfo2 deviceInfo2);
	void resetAll();
	void logoutImmediately2(DeviceInfo2 deviceInfo2);
	boolean loginAsync(DeviceInfo2 deviceInfo2);
	boolean updateHttpPort(DeviceInfo2 deviceInfo2);
	boolean enableCloudMessage(DeviceInfo2 deviceInfo2);
}

