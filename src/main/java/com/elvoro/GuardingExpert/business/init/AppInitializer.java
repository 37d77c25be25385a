/*
 * Both methods only force creation of a singleton: MemoryChannelCache in prepare and MessageQueue
 * in launch. Whatever their constructors load happens at that call rather than on first use.
 */
package com.elvoro.GuardingExpert.business.init;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.messages.MessageQueue;

/**
 * Readies the shared stores before the main screen opens.
 */
public final class AppInitializer {
	private AppInitializer() {
	}

	/** Loads the channels chosen for live view. */
	public static void prepare() {
		MemoryChannelCache.getInstance();
	}

	/** Opens the alarm message store the main screen reads. */
	public static void launch() {
		MessageQueue.getInstance();
	}
}
