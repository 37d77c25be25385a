/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_UPNP_NAT_STATE {
	public NET_DVR_UPNP_PORT_STATE[] strUpnpPort = new NET_DVR_UPNP_PORT_STATE[12];

	public NET_DVR_UPNP_NAT_STATE() {
		for (int i = 0; i < strUpnpPort.length; i++)
			strUpnpPort[i] = new NET_DVR_UPNP_PORT_STATE();
	}
}
