/*
 * Adds a device id and a login password to the display name that ChannelBase requires.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * A source a player logs in to.
 */
public interface DeviceBase extends ChannelBase {
	long getDeviceId();

	String getPassword();
}
