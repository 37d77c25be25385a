/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_DEVICECFG_V40 extends NET_DVR_CONFIG {
	public byte[] byDevTypeName = new byte[24];
	/** Major version in the high 16 bits, minor in the low 16. */
	public int dwSoftwareVersion;
}
