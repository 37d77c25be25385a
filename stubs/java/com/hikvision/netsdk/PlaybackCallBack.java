/* Stand-in for HCNetSDK's playback stream callback (see HCNetSDK). */
package com.hikvision.netsdk;

public interface PlaybackCallBack {
	void fPlayDataCallBack(int handle, int dataType, byte[] data, int length);
}
