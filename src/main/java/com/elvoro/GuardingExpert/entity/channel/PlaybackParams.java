/*
 * Shared play state that both stored-device channels and cloud-camera streams extend. Its fields
 * are public and are set directly.
 */
package com.elvoro.GuardingExpert.entity.channel;

import com.elvoro.GuardingExpert.entity.FrameInfo;

import java.util.LinkedList;

/**
 * What a play window plays of its source: a channel's number, name, type and stream, and its
 * playing, recording and sound state, and in playback the recordings found and the position
 * played (ms).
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
	public boolean soundOn;
	/**
	 * Starts true, unlike the other flags.
	 */
	public boolean online = true;
	/**
	 * The list is final and created once with no setter, so callers clear and refill it rather
	 * than replace it.
	 */
	private final LinkedList<FrameInfo> recordFiles = new LinkedList<FrameInfo>();

	public final int getStreamType() {
		return streamType;
	}

	/** The live quality is the stream played: 0 clear (main), 1 fluent (sub). */
	public final int getQuality() {
		return streamType;
	}

	public final void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public final LinkedList<FrameInfo> getRecordFiles() {
		return recordFiles;
	}

	/** Back to not playing and not recording, as when its player is released. */
	public void reset() {
		isPlaying = false;
		isRecording = false;
	}
}
