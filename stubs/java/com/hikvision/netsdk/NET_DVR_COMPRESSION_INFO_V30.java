/* Stand-in for HCNetSDK's stream compression settings (see HCNetSDK). */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_INFO_V30 extends NET_DVR_CONFIG {
	public byte byResolution;
	public int dwVideoFrameRate, dwVideoBitrate;
}
