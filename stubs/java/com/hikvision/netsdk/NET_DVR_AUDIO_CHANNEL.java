/* Stand-in for HCNetSDK's talk channel choice (see HCNetSDK). */
package com.hikvision.netsdk;

public class NET_DVR_AUDIO_CHANNEL extends NET_DVR_CONFIG {
	public int dwChannelNum;
}
