package com.elvoro.GuardingExpert.business.media.quality;

import com.elvoro.GuardingExpert.entity.DeviceInfo2;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

import java.util.HashMap;

/**
 * Live-view stream quality per channel, keyed by "deviceId-channelNo".
 */
public final class QualityManager {
	private static QualityManager instance = null;
	private final HashMap<String, Integer> qualities = new HashMap<String, Integer>();

	private QualityManager() {
	}

	public static synchronized QualityManager getInstance() {
		if (instance == null)
			instance = new QualityManager();
		return instance;
	}

	private static String key(ChannelEntity channel) {
		return channel.deviceId + "-" + channel.channelNo;
	}

	/** Remembers the stream type a channel plays with. */
	public synchronized void registerChannel(DeviceInfo2 device, ChannelEntity channel) {
		qualities.put(key(channel), channel.getStreamType());
	}

	/** The channel plays with its remembered stream type, if one is kept. */
	public synchronized void openChannel(DeviceInfo2 device, ChannelEntity channel) {
		Integer streamType = qualities.get(key(channel));
		if (streamType != null)
			channel.setStreamType(streamType);
	}

	/** Forgets the remembered stream type, as when the channel's stream had to change. */
	public synchronized void updateChannel(ChannelEntity channel) {
		qualities.remove(key(channel));
	}

	public synchronized void release() {
		qualities.clear();
	}
}
