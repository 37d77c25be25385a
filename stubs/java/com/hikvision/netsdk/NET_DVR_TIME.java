/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_TIME extends NET_DVR_CONFIG {
	public int dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond;
}
