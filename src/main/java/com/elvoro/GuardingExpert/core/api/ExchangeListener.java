/*
 * Single callback receiving the channel entity whose name changed.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

/**
 * Told by ServiceManager when a stored channel's name changed.
 */
public interface ExchangeListener {
	void onEvent(ChannelEntity item);
}
