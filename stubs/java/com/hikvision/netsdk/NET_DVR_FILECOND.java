/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_FILECOND {
	public int lChannel, dwFileType;
	public NET_DVR_TIME struStartTime = new NET_DVR_TIME(), struStopTime = new NET_DVR_TIME();
}
