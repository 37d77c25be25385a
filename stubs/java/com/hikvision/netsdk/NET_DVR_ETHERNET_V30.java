/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_ETHERNET_V30 {
	public NET_DVR_IPADDR struDVRIP = new NET_DVR_IPADDR();
	public NET_DVR_IPADDR struDVRIPMask = new NET_DVR_IPADDR();
	public int wDVRPort;
	public byte[] byMACAddr = new byte[6];
}
