package com.elvoro.GuardingExpert.business.media.quality;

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

	public synchronized void release() {
		qualities.clear();
	}
}
