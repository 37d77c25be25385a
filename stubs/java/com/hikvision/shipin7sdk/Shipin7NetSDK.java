/*
 * Stand-in for the cloud account service SDK (Shipin7NetSDK): accounts and their devices are kept
 * in memory, a login with an unknown user or a wrong password is refused, and nothing leaves this
 * machine. The cloud knows the devices of the simulated device table (SimulatedDevices); adding
 * one needs its verify code from that table.
 */
package com.hikvision.shipin7sdk;

import android.content.Context;
import android.provider.Settings;

import com.hikvision.netsdk.SimulatedDevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Shipin7NetSDK {
	public static final int ERROR_ACCOUNT_OR_PASSWORD = 101014;
	public static final int ERROR_SESSION = 106002;
	public static final int ERROR_DEVICE_NOT_EXIST = 120002;
	public static final int ERROR_VERIFY_CODE = 120010;
	public static final int ERROR_DEVICE_ADDED = 120017;

	/** A device as the cloud describes it. */
	public static final class CloudDevice {
		public String serial, name;
		public int channelCount;
		public boolean online;
	}

	private static final Shipin7NetSDK instance = new Shipin7NetSDK();
	private final HashMap<String, String> accounts = new HashMap<String, String>();
	private final HashMap<String, List<String>> devices = new HashMap<String, List<String>>();
	private String user;
	private int lastError;
	private String server;
	private String sessionId = "";

	public static Shipin7NetSDK getInstace() {
		return instance;
	}

	public static String getHarewareCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
	}

	public synchronized void init(String server, String appKey) {
		this.server = server;
	}

	public synchronized int login(String user, String password) {
		if (password == null || !password.equals(accounts.get(user)))
			return ERROR_ACCOUNT_OR_PASSWORD;
		sessionId = UUID.randomUUID().toString();
		this.user = user;
		return 0;
	}

	public synchronized void logout() {
		sessionId = "";
		user = null;
	}

	private static CloudDevice describe(SimulatedDevices.Device d) {
		CloudDevice device = new CloudDevice();
		device.serial = d.serial;
		device.name = d.name;
		device.channelCount = d.analog + d.ip;
		device.online = true;
		return device;
	}

	private static SimulatedDevices.Device find(String serial) {
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.serial.equals(serial))
				return d;
		}
		return null;
	}

	/** The device with this serial, or null: then lastError says why. */
	public synchronized CloudDevice searchDevice(String serial) {
		SimulatedDevices.Device d = find(serial);
		if (user == null) {
			lastError = ERROR_SESSION;
			return null;
		}
		if (d == null) {
			lastError = ERROR_DEVICE_NOT_EXIST;
			return null;
		}
		return describe(d);
	}

	/** Adds a device to the logged-in account; 0 or the error. */
	public synchronized int addDevice(String serial, String verifyCode) {
		SimulatedDevices.Device d = find(serial);
		if (user == null)
			return ERROR_SESSION;
		if (d == null)
			return ERROR_DEVICE_NOT_EXIST;
		if (!d.verifyCode.equals(verifyCode))
			return ERROR_VERIFY_CODE;
		List<String> own = devices.get(user);
		if (own == null)
			devices.put(user, own = new ArrayList<String>());
		if (own.contains(serial))
			return ERROR_DEVICE_ADDED;
		own.add(serial);
		return 0;
	}

	public synchronized int getLastError() {
		return lastError;
	}

	public synchronized String getSessionId() {
		return sessionId;
	}
}
