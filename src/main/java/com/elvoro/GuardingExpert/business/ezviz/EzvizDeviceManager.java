/*
 * A singleton that looks up, adds and deletes devices on the cloud account through the SDK,
 * reporting every failure to ErrorManager. Deleting also drops the device's channels from
 * MemoryChannelCache, so the in-memory channel list matches the account.
 */
package com.elvoro.GuardingExpert.business.ezviz;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

/**
 * The cloud account's devices: look one up, add one with its verify code, delete one.
 */
public final class EzvizDeviceManager {
	private static EzvizDeviceManager instance = null;

	private EzvizDeviceManager() {
	}

	public static synchronized EzvizDeviceManager getInstance() {
		if (instance == null)
			instance = new EzvizDeviceManager();
		return instance;
	}

	/** The device with this serial, or null with the error reported. */
	public CameraInfo getDeviceInfo(String serial) {
		Shipin7NetSDK.CloudDevice device = Shipin7NetSDK.getInstace().searchDevice(serial);
		if (device == null) {
			ErrorManager.getInstance().report(Shipin7NetSDK.getInstace().getLastError());
			return null;
		}
		// Builds a new CameraInfo from the lookup with only id, serial, name, channel count and
		// online flag. The address fields are left for DeviceValidator.prepare to fill.
		return new CameraInfo(device.id, device.serial, device.name, device.channelCount, device.online);
	}

	/** Deletes the device from the account; its chosen live channels go with it. */
	public boolean deleteDevice(String serial) {
		int error = Shipin7NetSDK.getInstace().deleteDevice(serial);
		if (error != 0)
			ErrorManager.getInstance().report(error);
		else
			MemoryChannelCache.getInstance().removeChannelsByName(serial);
		return error == 0;
	}

	public boolean addDevice(String serial, String verifyCode) {
		// Adding leaves the channel cache alone, and 0 from the SDK means success.
		int error = Shipin7NetSDK.getInstace().addDevice(serial, verifyCode);
		if (error != 0)
			ErrorManager.getInstance().report(error);
		return error == 0;
	}
}
