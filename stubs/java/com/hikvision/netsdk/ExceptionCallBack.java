/* Stand-in for HCNetSDK's exception callback (see HCNetSDK). */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
	void fExceptionCallBack(int type, int userId, int handle);
}
