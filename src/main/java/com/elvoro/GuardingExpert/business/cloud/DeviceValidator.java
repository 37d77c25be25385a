/*
 * A lazily created singleton that readies a cloud camera for streaming in two steps. First,
 * prepare copies the camera's public, local, CAS and NAT addresses and ports from the cloud lookup
 * onto the CameraInfo. Then activate gives the camera a stream token from TokenPool. isValid gates
 * both steps on a non-null, online camera.
 */
package com.elvoro.GuardingExpert.business.cloud;

import com.elvoro.GuardingExpert.business.token.pool.TokenPool;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

/**
 * Readies a cloud camera for a stream: its addresses from the cloud, then a stream token.
 */
public final class DeviceValidator {
	private static DeviceValidator instance = null;

	private DeviceValidator() {
	}

	/**
	 * Synchronized so that two threads can't create two instances.
	 */
	public static synchronized DeviceValidator getInstance() {
		if (instance == null)
			instance = new DeviceValidator();
		return instance;
	}

	/** Only an online camera streams. */
	public boolean isValid(CameraInfo camera) {
		return camera != null && camera.isOnline();
	}

	/** Reads the camera's addresses and servers from the cloud; the error is reported when it can't. */
	public void prepare(CameraInfo camera) {
		Shipin7NetSDK.CloudDevice device = Shipin7NetSDK.getInstace().searchDevice(camera.getDeviceSerial());
		// A failed lookup leaves every address field on the camera as it was.
		if (device == null) {
			ErrorManager.getInstance().report(Shipin7NetSDK.getInstace().getLastError());
			return;
		}
		camera.ip = device.ip;
		camera.cmdPort = device.cmdPort;
		camera.streamPort = device.streamPort;
		camera.localIp = device.localIp;
		camera.localCmdPort = device.localCmdPort;
		camera.localStreamPort = device.localStreamPort;
		camera.casIp = device.casIp;
		camera.casPort = device.casPort;
		camera.natIp = device.natIp;
		camera.natPort = device.natPort;
		camera.natType = device.natType;
	}

	/** Takes a stream token for the camera; it stays empty when none could be had. */
	public void activate(CameraInfo camera) {
		// Each call takes a fresh token from the pool and overwrites any token the camera already
		// held.
		camera.streamToken = TokenPool.getInstance().nextToken();
	}
}
