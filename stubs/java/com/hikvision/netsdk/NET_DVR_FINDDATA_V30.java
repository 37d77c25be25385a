/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_FINDDATA_V30 {
	public NET_DVR_TIME struStartTime, struStopTime;
}
