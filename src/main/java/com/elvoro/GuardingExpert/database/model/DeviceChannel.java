/*
 * Public-field record built by ChannelEntity.toRecord. That method sets nameUpdated from
 * configLoaded and sets reserveText to encodedBitrate's stream type, quality and encoded rate
 * joined by commas.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "channelinfo" table. reserve1 holds the stream type and reserveText the encoded
 * bitrate as "width,height,bitrate".
 */
public class DeviceChannel {
	public long deviceId;
	public int channelNo;
	public String channelName = "";
	public int channelType;
	public boolean enabled;
	public boolean nameUpdated;
	public int reserve1;
	public String reserveText = "";
}
