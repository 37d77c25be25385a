/* Stand-in for the one-step Wi-Fi configuration library: the phone's address helper. */
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.wifi.WifiManager;

public class BaseUtil {
	/** The phone's DHCP-given IPv4 address on the Wi-Fi, as text. */
	public static String getMaskIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getDhcpInfo().ipAddress;
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
