/*
 * Stand-in for the device SDK (HCNetSDK). Logins, activation and configuration reads answer
 * from the simulated device table (SimulatedDevices) and the caller's input; error codes are the
 * SDK's: 1 wrong user or password, 7 cannot connect, 250 not activated, 252 already activated,
 * 47 unknown user id, 23 unsupported command, 91 unknown DDNS name.
 */
package com.hikvision.netsdk;

import java.util.HashMap;
import java.util.Map;

public class HCNetSDK {
	public static final int NET_DVR_PASSWORD_ERROR = 1;
	public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
	public static final int NET_DVR_NOSUPPORT = 23;
	public static final int NET_DVR_USERNOTEXIST = 47;
	public static final int NET_DVR_DEVICE_NOT_FOUND = 91;
	public static final int NET_DVR_ERR_NOT_ACTIVATED = 250;
	public static final int NET_DVR_ERR_ALREADY_ACTIVATED = 252;

	private static final HCNetSDK instance = new HCNetSDK();
	private final Map<Integer, SimulatedDevices.Device> sessions = new HashMap<Integer, SimulatedDevices.Device>();
	private int nextUserId = 0;
	private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>();

	public static HCNetSDK getInstance() {
		return instance;
	}

	private boolean fail(int error) {
		lastError.set(error);
		return false;
	}

	private int loginFailed(int error) {
		lastError.set(error);
		return -1;
	}

	public int NET_DVR_GetLastError() {
		Integer e = lastError.get();
		return e == null ? 0 : e;
	}

	public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
			NET_DVR_DEVICEINFO_V30 info) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		if (d == null)
			return loginFailed(NET_DVR_NETWORK_FAIL_CONNECT);
		if (!d.activated)
			return loginFailed(NET_DVR_ERR_NOT_ACTIVATED);
		if (!d.user.equals(user) || !d.password.equals(password))
			return loginFailed(NET_DVR_PASSWORD_ERROR);
		byte[] serial = d.serial.getBytes();
		System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
		info.byChanNum = d.analog;
		info.byStartChan = 1;
		info.byIPChanNum = d.ip % 256;
		info.byHighDChanNum = d.ip / 256;
		info.byStartDChan = 33;
		info.byStartDTalkChan = 1;
		int userId = nextUserId++;
		sessions.put(userId, d);
		return userId;
	}

	public synchronized boolean NET_DVR_Logout_V30(int userId) {
		return sessions.remove(userId) != null || fail(NET_DVR_USERNOTEXIST);
	}

	public synchronized boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG cfg) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		if (d == null)
			return fail(NET_DVR_NETWORK_FAIL_CONNECT);
		if (d.activated)
			return fail(NET_DVR_ERR_ALREADY_ACTIVATED);
		d.password = new String(cfg.sPassword).trim();
		d.activated = true;
		return true;
	}

	public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG out) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return fail(NET_DVR_USERNOTEXIST);
		if (command == 1062 && out instanceof NET_DVR_IPPARACFG_V40) {
			NET_DVR_IPPARACFG_V40 cfg = (NET_DVR_IPPARACFG_V40) out;
			for (int i = 0; i < d.analog && i < 64; i++)
				cfg.byAnalogChanEnable[i] = 1;
			for (int i = 0; i < 64; i++)
				cfg.struIPChanInfo[i].byEnable = channel * 64 + i < d.ip ? 1 : 0;
			return true;
		}
		if (command == 1002 && out instanceof NET_DVR_PICCFG_V30) {
			byte[] name = (d.name + " " + channel).getBytes();
			System.arraycopy(name, 0, ((NET_DVR_PICCFG_V30) out).sChanName, 0, Math.min(name.length, 32));
			return true;
		}
		if (command == 1100 && out instanceof NET_DVR_DEVICECFG_V40) {
			NET_DVR_DEVICECFG_V40 cfg = (NET_DVR_DEVICECFG_V40) out;
			byte[] model = d.model.getBytes();
			System.arraycopy(model, 0, cfg.byDevTypeName, 0, Math.min(model.length, cfg.byDevTypeName.length));
			String[] version = d.firmware.split("\\.");
			cfg.dwSoftwareVersion = Integer.parseInt(version[0]) << 16 | Integer.parseInt(version[1]);
			return true;
		}
		if (command == 1000 && out instanceof NET_DVR_NETCFG_V30) {
			NET_DVR_NETCFG_V30 cfg = (NET_DVR_NETCFG_V30) out;
			byte[] ip = d.address.getBytes();
			System.arraycopy(ip, 0, cfg.struEtherNet[0].struDVRIP.sIpV4, 0, ip.length);
			cfg.wHttpPortNo = 80;
			return true;
		}
		return fail(NET_DVR_NOSUPPORT);
	}

	public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG in) {
		return sessions.containsKey(userId) || fail(NET_DVR_USERNOTEXIST);
	}

	/** The capability XML: every simulated device supports time sync at login. */
	public synchronized boolean NET_DVR_GetXMLAbility(int userId, int type, byte[] in, int inLength,
			byte[] out, int outLength, INT_PTR version) {
		if (!sessions.containsKey(userId))
			return fail(NET_DVR_USERNOTEXIST);
		byte[] xml = "<SoftwareCapability><isSupportLoginTiming>true</isSupportLoginTiming></SoftwareCapability>".getBytes();
		System.arraycopy(xml, 0, out, 0, Math.min(xml.length, outLength));
		return true;
	}

	public synchronized boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
		return sessions.containsKey(userId) || fail(NET_DVR_USERNOTEXIST);
	}

	/** The DDNS server stand-in: finds the device whose name or serial is the marker. */
	public synchronized boolean NET_DVR_GetDVRIPByResolveSvr_EX(String server, int serverPort, String marker,
			NET_DVR_IPADDR ip, INT_PTR port) {
		if (server == null || server.isEmpty())
			return fail(NET_DVR_NETWORK_FAIL_CONNECT);
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.name.equals(marker) || d.serial.equals(marker)) {
				byte[] address = d.address.getBytes();
				System.arraycopy(address, 0, ip.sIpV4, 0, address.length);
				port.iValue = d.port;
				return true;
			}
		}
		return fail(NET_DVR_DEVICE_NOT_FOUND);
	}

	public synchronized boolean NET_DVR_Cleanup() {
		sessions.clear();
		return true;
	}
}
