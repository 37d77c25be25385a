/* Stand-in for the one-step Wi-Fi configuration library: a device that joined the network. */
package com.hikvision.wifi.configuration;

public class DeviceInfo {
	public final String serialNo;
	public final String ip;
	public final int port;

	public DeviceInfo(String serialNo, String ip, int port) {
		this.serialNo = serialNo;
		this.ip = ip;
		this.port = port;
	}

	@Override
	public String toString() {
		return serialNo + " " + ip + ":" + port;
	}
}
