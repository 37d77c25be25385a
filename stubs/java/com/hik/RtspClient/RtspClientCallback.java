/* Stand-in for the RTSP client's callback (see RtspClient). */
package com.hik.RtspClient;

public interface RtspClientCallback {
	void onDataCallBack(int handle, int dataType, byte[] data, int length, int isIFrame, int startCode, int channel);

	void onMessageCallBack(int handle, int messageType, int userId, int param, int waitResult);
}
