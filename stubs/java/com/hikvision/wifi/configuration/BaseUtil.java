/* Stand-in for the one-step Wi-Fi configuration library: the phone's address helper. */
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class BaseUtil {
	/** The phone's DHCP-given IPv4 address on the Wi-Fi, as text; 0.0.0.0 without Wi-Fi. */
	public static String getMaskIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		int ip = dhcp == null ? 0 : dhcp.ipAddress;
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** The SSID of the Wi-Fi the phone is on, without quotes. */
	public static String getWifiSSID(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return String.valueOf(wifi.getConnectionInfo().getSSID()).replace("\"", "");
	}
}
