/*
 * Declares device login for DDNS and non-DDNS devices, connecting, activating with a password,
 * logout and release, HTTP port refresh and push release. setContext gives an implementation its
 * Context.
 */
package com.elvoro.GuardingExpert.business.contract;

import android.content.Context;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

/**
 * The device login calls that DeviceLoginManager serves.
 */
public interface LoginController {
	void setContext(Context ctx);
	void startNonDdnsLogin();
	void startDdnsLogin();
	boolean connectDevice(DeviceInfo deviceInfo);
	boolean activateDevice(DeviceInfo deviceInfo, String password);
	void releaseLogin(DeviceInfo deviceInfo);
	void resetAll();
	void logoutImmediately(DeviceInfo deviceInfo);
	boolean loginAsync(DeviceInfo deviceInfo);
	boolean updateHttpPort(DeviceInfo deviceInfo);
	boolean releasePushAndRemove(DeviceInfo deviceInfo);
}

