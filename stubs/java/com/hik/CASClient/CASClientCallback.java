/* Stand-in for the cloud stream client's callback (see CASClient). */
package com.hik.CASClient;

public interface CASClientCallback {
	void onDataCallBack(int handle, int channel, int dataType, byte[] data, int length);

	void onMessageCallBack(int handle, int channel, int messageType, int param1, int param2, int param3);
}
