/*
 * Single-method callback whose argument is the channel entity whose state changed.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

/**
 * Told by ServiceManager when a stored channel's state changed.
 */
public interface ChannelListener {
	void onChannelChanged(ChannelEntity item);
}
