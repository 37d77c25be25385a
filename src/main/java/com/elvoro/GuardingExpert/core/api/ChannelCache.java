/*
 * Contract for an in-memory list of MemoryChannel entries: add, find and replace them, remove them
 * by device id, by name or one by one, and remove from storage. Most changes return a boolean
 * success flag.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.MemoryChannel;

import java.util.ArrayList;


/**
 * The live-view channel cache that MemoryChannelCache serves.
 */
public interface ChannelCache {
	int count();
	boolean clearChannels();
	boolean addChannel(MemoryChannel channel);
	MemoryChannel findChannel(MemoryChannel channel);
	boolean removeChannelsById(long deviceId);
	boolean replaceChannels(ArrayList<MemoryChannel> channels);
	ArrayList<MemoryChannel> getChannels();
	boolean removeChannelsByName(String name);
	boolean removeAllNamedChannels();
	boolean removeChannel(MemoryChannel channel);
	boolean removeFromStorage(MemoryChannel fav);
}

