/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_NETCFG_V30 extends NET_DVR_CONFIG {
	public NET_DVR_ETHERNET_V30[] struEtherNet = { new NET_DVR_ETHERNET_V30(), new NET_DVR_ETHERNET_V30() };
	public NET_DVR_IPADDR struGatewayIpAddr = new NET_DVR_IPADDR();
	public NET_DVR_PPPOECFG struPPPoE = new NET_DVR_PPPOECFG();
	public int wHttpPortNo;
}
