/* Stand-in for the audio engine's callbacks (see AudioEngine). */
package com.hikvision.audio;

public class AudioEngineCallBack {
	public interface RecordDataCallBack {
		void onRecordDataCallBack(byte[] data, int length);
	}
}
