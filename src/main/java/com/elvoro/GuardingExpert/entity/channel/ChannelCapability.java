/*
 * Holds one resolution, frame rate and bitrate per stream in three parallel two-slot arrays. set
 * writes all three for a stream together, and the getters read them by index.
 */
package com.elvoro.GuardingExpert.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * How a channel's streams (0 main, 1 sub) are encoded now, and whether it has a sub stream.
 */
public class ChannelCapability {
	public boolean subStream;
	private final Resolution[] resolutions = new Resolution[2];
	private final FrameRate[] frameRates = new FrameRate[2];
	private final Bitrate[] bitrates = new Bitrate[2];

	/**
	 * stream must be 0 or 1, or ArrayIndexOutOfBoundsException is thrown. Each slot reads null
	 * until it is set.
	 */
	public final void set(int stream, Resolution resolution, FrameRate frameRate, Bitrate bitrate) {
		resolutions[stream] = resolution;
		frameRates[stream] = frameRate;
		bitrates[stream] = bitrate;
	}

	public final Resolution getResolution(int stream) {
		return resolutions[stream];
	}

	public final FrameRate getFrameRate(int stream) {
		return frameRates[stream];
	}

	public final Bitrate getBitrate(int stream) {
		return bitrates[stream];
	}
}
