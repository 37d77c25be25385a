/* Stand-in for HCNetSDK's live stream callback (see HCNetSDK). */
package com.hikvision.netsdk;

public interface RealPlayCallBack {
	void fRealDataCallBack(int handle, int dataType, byte[] data, int length);
}
