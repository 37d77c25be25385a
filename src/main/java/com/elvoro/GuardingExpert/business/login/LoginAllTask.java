package com.elvoro.GuardingExpert.business.login;

import android.content.Context;
import android.content.Intent;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

import java.util.ArrayList;

/**
 * Logs in every stored device of one kind, either DDNS or not. A DDNS run does nothing when DDNS
 * is unavailable. The stop flag is checked before each device. After a successful connect, a
 * channel refresh starts on its own thread and releaseLogin is called once. A non-DDNS run that
 * went through all devices tells the upgrade check (AutoLoginEnd).
 */
final class LoginAllTask implements Runnable {
	final DeviceLoginManager manager;
	boolean ddns = false;

	LoginAllTask(DeviceLoginManager deviceLoginManager, boolean isDdns) {
		this.manager = deviceLoginManager;
		this.ddns = isDdns;
	}
	
	@Override
	public final void run() {
		if (!this.ddns || DeviceAreaChecker.getInstance().isDdnsArea()) {
			ArrayList<DeviceInfo> deviceInfo2s = ServiceManager.getInstance().getAll();
			for (DeviceInfo deviceInfo : deviceInfo2s) {
			if (ddns) {
				if (manager.stopDdns)
					break;
				if (deviceInfo.connectionType != ConnectionType.DDNS) // 不是DNS类型则继续
					continue;
			} else { // 如果是非DDNS设备
				if (manager.stopNonDdns)
					break;
				if (deviceInfo.connectionType == ConnectionType.DDNS) 
					continue; // 是DNS设备则继续
			}
			if (manager.connectDevice(deviceInfo)) {
				manager.loginAsync(deviceInfo);
				manager.releaseLogin(deviceInfo);
			}
			}
		}
		// Once the start's logins have gone through the stored devices, they are checked for upgrades.
		if (!ddns && !manager.stopNonDdns) {
			Context app = CustomApplication.getInstance();
			app.sendBroadcast(new Intent("com.elvoro.GuardingExpert.business.deviceUpdate.AutoLoginEnd").setPackage(app.getPackageName()));
		}
	}
}
