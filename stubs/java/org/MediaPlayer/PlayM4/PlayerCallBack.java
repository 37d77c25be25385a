/*
 * Stand-in for the decoder library's callback interfaces (PlayM4 PlayerCallBack); see Player.
 */
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
	public interface PlayerDisplayCB {
		void onDisplay(int port, byte[] pixels, int pixelCount, int width, int height, int stamp, int decodeType,
				int rendererType);
	}

	public interface PlayerPlayEndCB {
		void onPlayEnd(int port);
	}

	public interface PlayerFileRefCB {
		void onFileRefDone(int result);
	}

	public interface PlayerPreRecordCB {
		void onPreRecord(int port, byte[] data, int size);
	}
}
