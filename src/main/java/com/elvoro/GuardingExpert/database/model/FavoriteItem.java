/*
 * Public-field row linking a favoriteId to one channel of a deviceId, with that channel's type,
 * name and stream type.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "favoriteiteminfo" table.
 */
public class FavoriteItem {
	public long favoriteId;
	public long deviceId;
	public int channelNo;
	public int channelType;
	public String channelName = "";
	public int streamType;
	public int reserved;
}
