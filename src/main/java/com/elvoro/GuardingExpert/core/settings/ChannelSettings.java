/*
 * Lazily created singleton holding a map of string settings for each device id; removeSettings
 * drops one device's whole map at once.
 */
package com.elvoro.GuardingExpert.core.settings;

import java.util.HashMap;

/**
 * Per-device channel settings, dropped with the device.
 */
public final class ChannelSettings {
	private static ChannelSettings instance = null;
	private final HashMap<Long, HashMap<String, String>> settings = new HashMap<Long, HashMap<String, String>>();

	private ChannelSettings() {
	}

	/**
	 * Synchronized so that two first callers cannot each create their own instance.
	 */
	public static synchronized ChannelSettings getInstance() {
		if (instance == null)
			instance = new ChannelSettings();
		return instance;
	}

	/**
	 * A device id with no entry leaves the map unchanged.
	 */
	public synchronized void removeSettings(long deviceId) {
		settings.remove(deviceId);
	}
}
