/*
 * Singleton that reads the cloud account's devices from Shipin7NetSDK, wraps each one in a
 * CameraInfo and keeps the last list it read. getBySerial searches that kept list first and reads
 * the list again only on a miss. A camera already known is therefore returned as the same object
 * without an SDK call.
 */
package com.elvoro.GuardingExpert.data.ezviz;

import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in cloud account's device list.
 */
public final class EzvizDeviceStore {
	private static EzvizDeviceStore instance = null;
	/** The list last read, so that a window's camera stays the same object until it is read again. */
	private ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();

	private EzvizDeviceStore() {
	}

	public static synchronized EzvizDeviceStore getInstance() {
		if (instance == null)
			instance = new EzvizDeviceStore();
		return instance;
	}

	/** Empty when logged out. */
	/** The account's device of this serial, or null. */
	public CameraInfo getBySerial(String serial) {
		// Pass 0 scans the kept list. Pass 1 calls getDeviceList, which also replaces the kept
		// list. For example, a serial added to the account since the last read is found only on
		// pass 1.
		for (int pass = 0; pass < 2; pass++) {
			for (CameraInfo camera : pass == 0 ? cameras : getDeviceList()) {
				if (camera.getDeviceSerial().equals(serial)) {
					return camera;
				}
			}
		}
		return null;
	}

	public ArrayList<CameraInfo> getDeviceList() {
		ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
		List<Shipin7NetSDK.CloudDevice> devices = Shipin7NetSDK.getInstace().getDeviceList();
		// On a null SDK list the error is reported and an empty list is returned; the kept list
		// stays as it was.
		if (devices == null) {
			ErrorManager.getInstance().report(Shipin7NetSDK.getInstace().getLastError());
			return cameras;
		}
		for (Shipin7NetSDK.CloudDevice device : devices)
			cameras.add(new CameraInfo(device.id, device.serial, device.name, device.channelCount, device.online));
		// The kept list is replaced only after a successful read.
		this.cameras = cameras;
		return cameras;
	}
}
