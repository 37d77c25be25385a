/*
 * Declares three boolean calls that set up, apply and check a channel's playback quality. Each
 * takes the channel and either its device or the chosen settings.
 */
package com.elvoro.GuardingExpert.business.api;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.playback.quality.QualitySettings;

/**
 * The playback quality a channel is played in: the device's choices and the channel's pick.
 */
public interface PlaybackQualityService {
	boolean initQualityState(DeviceInfo device, ChannelEntity channel);

	boolean applyQualityConfig(ChannelEntity channel, QualitySettings settings);

	boolean checkQualityReady(DeviceInfo device, ChannelEntity channel);
}
