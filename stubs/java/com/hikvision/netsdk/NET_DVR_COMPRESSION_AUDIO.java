/* Stand-in for HCNetSDK's talk audio settings (see HCNetSDK). */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_AUDIO extends NET_DVR_CONFIG {
	public byte byAudioEncType, byAudioSamplingRate, byAudioBitRate;
}
