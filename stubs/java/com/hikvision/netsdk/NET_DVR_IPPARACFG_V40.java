/* Stand-in for the device SDK (HCNetSDK): a data structure of its Java interface, with only the fields the app uses. */
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 extends NET_DVR_CONFIG {
	public int dwGroupNum, dwAChanNum, dwDChanNum, dwStartDChan;
	public byte[] byAnalogChanEnable = new byte[64];
	public NET_DVR_IPCHANINFO[] struIPChanInfo = new NET_DVR_IPCHANINFO[64];

	public NET_DVR_IPPARACFG_V40() {
		for (int i = 0; i < struIPChanInfo.length; i++)
			struIPChanInfo[i] = new NET_DVR_IPCHANINFO();
	}
}
