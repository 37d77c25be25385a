/*
 * A singleton that keeps the DDNS decision in ddnsArea, which only checkDdnsArea recomputes from
 * the DDNS type, the custom address and the chosen region. Server addresses are worked out on each
 * call. The alarm address falls back to a system property, and the push server, its host string
 * and the no-DDNS server all reuse that address. checkDdns and checkIpServer resolve a device
 * through the SDK's resolve server and write the IPv4 address and port they find onto the
 * DeviceInfo. checkArea classifies a device after a failed lookup.
 */
package com.elvoro.GuardingExpert.business.ddns;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.config.device.DdnsType;
import com.elvoro.GuardingExpert.config.device.DeviceStatus;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_IPADDR;

/**
 * Decides whether DDNS can be used here (a custom DDNS address is set, or a country with a region
 * DDNS address was chosen) and resolves DDNS and IP-server devices to the address a login uses.
 */
public final class DeviceAreaChecker {
	private static DeviceAreaChecker instance = null;
	/**
	 * Empty until setCustomAddress is called. checkDdnsArea must run again before a new address
	 * changes ddnsArea.
	 */
	private String customAddress = "";
	private boolean ddnsArea = false;

	private DeviceAreaChecker() {
	}

	public static synchronized DeviceAreaChecker getInstance() {
		if (instance == null)
			instance = new DeviceAreaChecker();
		return instance;
	}

	public synchronized void setCustomAddress(String address) {
		customAddress = address;
	}

	/**
	 * HIK_ONLINE_DDNS needs a country value of at least 0 and a non-empty region DDNS address. Any
	 * other type besides custom leaves DDNS off.
	 */
	public synchronized void checkDdnsArea() {
		if (DdnsType.CUSTOM_DDNS == RegistrationDefaults.ddnsType)
			ddnsArea = !TextUtils.isEmpty(customAddress);
		else if (DdnsType.HIK_ONLINE_DDNS == RegistrationDefaults.ddnsType)
			ddnsArea = SystemConfig.getInstance().getCountryValue() >= 0
					&& !TextUtils.isEmpty(SystemConfig.getInstance().getRegionDdnsAddr());
		else
			ddnsArea = false;
	}

	public synchronized boolean isDdnsArea() {
		return ddnsArea;
	}

	/** The DDNS server; without a DDNS service, the alarm push server keeps the device list. */
	public synchronized String getDdnsServer() {
		if (DdnsType.NO_DDNS == RegistrationDefaults.ddnsType)
			return getServerHost();
		return DdnsType.CUSTOM_DDNS == RegistrationDefaults.ddnsType ? customAddress
				: SystemConfig.getInstance().getRegionDdnsAddr();
	}

	/**
	 * The alarm server: the chosen region's, else the "guardingexpert.alarm" setting (this machine
	 * by default).
	 */
	public String getAlarmServerAddress() {
		String address = SystemConfig.getInstance().getRegionAlarmAddr();
		// An empty or null region address falls back to the system property.
		return TextUtils.isEmpty(address) ? System.getProperty("guardingexpert.alarm", "127.0.0.1") : address;
	}

	public boolean isAlarmServerAvailable() {
		return !TextUtils.isEmpty(getAlarmServerAddress());
	}

	/** The push server is the alarm server; its HTTP port is the "guardingexpert.push.port" setting. */
	public String getPushServerAddress() {
		return getAlarmServerAddress();
	}

	public int getPushServerPort() {
		// Integer.getInteger falls back to 8086 when the property is unset or is not a number.
		return Integer.getInteger("guardingexpert.push.port", 8086);
	}

	public boolean isPushServerAvailable() {
		return isAlarmServerAvailable();
	}

	/** The server that tells where the XMPP push server is: the push server itself. */
	public String getServerHost() {
		return getPushServerAddress() + ":" + getPushServerPort();
	}

	public boolean isPushAvailable() {
		return isPushServerAvailable();
	}

	/** Resolves a DDNS device through this area's DDNS server. */
	public boolean checkDdns(DeviceInfo device) {
		if (!isDdnsArea()) {
			// Reports that code and skips the lookup when DDNS is off in this area.
			ErrorManager.getInstance().report(5114);
			return false;
		}
		return resolve(device, getDdnsServer(), device.ddnsPort);
	}

	/** Resolves an IP-server device through the server the user entered. */
	public boolean checkIpServer(DeviceInfo device) {
		// IP-server devices always use port 7071 on the entered server, whatever their ddnsPort
		// holds.
		return resolve(device, device.serverAddress, 7071);
	}

	/**
	 * After a failed DDNS lookup: true for a DDNS or IP-server device, whose area status then
	 * says whether it is outside this area or offline.
	 */
	public boolean checkArea(DeviceInfo device) {
		if (device.connectionType == ConnectionType.IP_DOMAIN)
			return false;
		// With DDNS available the device counts as offline; without it, the device counts as
		// outside the current area.
		device.areaStatus = isDdnsArea() ? DeviceStatus.OFFLINE : DeviceStatus.NOT_IN_CURRENT_AREA;
		return true;
	}

	/**
	 * On failure the SDK's last error is reported, and the device's address and port are left as
	 * they were.
	 */
	private static boolean resolve(DeviceInfo device, String server, int serverPort) {
		NET_DVR_IPADDR ip = new NET_DVR_IPADDR();
		INT_PTR port = new INT_PTR();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRIPByResolveSvr_EX(server, serverPort,
				device.deviceMarker, ip, port)) {
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		// sIpV4 is a fixed-size byte buffer; trim drops the trailing NUL padding because
		// String.trim removes every char at or below a space.
		device.address = new String(ip.sIpV4).trim();
		device.port = port.iValue;
		return true;
	}
}
