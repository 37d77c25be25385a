/*
 * Stand-in for the audio engine used by voice talk. There is no microphone or speaker here: once
 * recording starts, it hands the record callback a buffer of silence every 40 ms, encoded as
 * nothing more than the configured sample count; played data is only counted (playedBytes).
 * Calls out of order return ERROR_ORDER, as the engine's error codes do; 0 is success.
 */
package com.hikvision.audio;

public class AudioEngine {
	public static final int ERROR_ORDER = 0x80000004;
	private boolean open, playing, recording;
	private AudioCodecParam recordParam;
	private AudioEngineCallBack.RecordDataCallBack recordCallBack;
	private Thread recordThread;
	public volatile long playedBytes;

	public AudioEngine(int type) {
	}

	public synchronized int open() {
		if (open)
			return ERROR_ORDER;
		open = true;
		return 0;
	}

	/** Mode 1 sets the recording side, 2 the playing side. */
	public synchronized int setAudioParam(AudioCodecParam param, int mode) {
		if (!open || param == null || param.nSampleRate <= 0)
			return ERROR_ORDER;
		if (mode == 1)
			recordParam = param;
		return 0;
	}

	public synchronized int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int mode) {
		recordCallBack = callBack;
		return 0;
	}

	public synchronized int startPlay() {
		if (!open)
			return ERROR_ORDER;
		playing = true;
		return 0;
	}

	public synchronized int stopPlay() {
		playing = false;
		return 0;
	}

	public synchronized int inputData(byte[] data, int length) {
		if (!playing)
			return ERROR_ORDER;
		playedBytes += length;
		return 0;
	}

	public synchronized int startRecord() {
		if (!open || recordParam == null || recording)
			return ERROR_ORDER;
		recording = true;
		final byte[] silence = new byte[recordParam.nSampleRate / 25 * Math.max(1, recordParam.nBitWidth)];
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording) {
					AudioEngineCallBack.RecordDataCallBack callBack = recordCallBack;
					if (callBack != null)
						callBack.onRecordDataCallBack(silence, silence.length);
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		recordThread.start();
		return 0;
	}

	public synchronized int stopRecord() {
		recording = false;
		return 0;
	}

	public synchronized int close() {
		recording = false;
		playing = false;
		open = false;
		return 0;
	}
}
