/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	public byte[] sSerialNumber = new byte[48];
	public int byAlarmInPortNum, byAlarmOutPortNum, byDiskNum, byDVRType, byChanNum, byStartChan, byAudioChanNum,
			byIPChanNum, byZeroChanNum, byStartDChan, byStartDTalkChan, byHighDChanNum;
}
