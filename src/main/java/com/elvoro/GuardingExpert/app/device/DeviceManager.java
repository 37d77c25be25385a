/*
 * A thin view over ServiceManager's stored devices. The constructor keeps nothing, and each
 * getDevices call asks ServiceManager again.
 */
package com.elvoro.GuardingExpert.app.device;

import android.content.Context;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;

import java.util.ArrayList;

/**
 * The stored devices as the rest of the app asks for them.
 */
public final class DeviceManager {
	public DeviceManager(Context context) {
	}

	public ArrayList<DeviceInfo> getDevices() {
		return ServiceManager.getInstance().getAll();
	}
}
