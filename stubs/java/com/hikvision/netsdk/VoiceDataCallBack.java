/* Stand-in for HCNetSDK's voice talk callback (see HCNetSDK). */
package com.hikvision.netsdk;

public interface VoiceDataCallBack {
	void fVoiceDataCallBack(int handle, byte[] data, int length, int encoding);
}
