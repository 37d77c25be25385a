package com.elvoro.GuardingExpert.entity.channel;

/**
 * What a play window plays of its source: a channel's number, name, type and stream, and its
 * playing and recording state.
 */
public class PlaybackParams {
	public long deviceId;
	public String deviceSerial;
	public int channelNo;
	public String channelName = "";
	public int channelType;
	public boolean isPlaying;
	public boolean isRecording;
	public boolean loaded;
	public long position;
	public int streamType;

	public final int getStreamType() {
		return streamType;
	}

	public final void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/** Back to not playing and not recording, as when its player is released. */
	public void reset() {
		isPlaying = false;
		isRecording = false;
	}
}
