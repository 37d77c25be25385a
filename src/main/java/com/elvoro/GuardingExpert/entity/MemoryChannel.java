/*
 * Live-view selection with getters and setters that converts to and from a ChannelInfo row.
 * getChannelInfo copies each stored field into the row. loadFromInfo reads them back and infers
 * type, which the row does not carry.
 */
package com.elvoro.GuardingExpert.entity;

import com.elvoro.GuardingExpert.database.model.ChannelInfo;

/**
 * A channel chosen for live view, in the window of its index. Type 0 is a local device's channel
 * (device id, channel type and number), type 1 a cloud camera (its serial, kept as the name).
 * Stored as a ChannelInfo row: reserve1 is the stream type, reserve2 the window and reserveText
 * the name; a row with a name is a camera's.
 */
public class MemoryChannel {
	/**
	 * Starts at -1 until the row is saved, and is copied in both directions as the selected id.
	 */
	private long id = -1;
	private long deviceId;
	private int channelNo;
	/**
	 * getChannelInfo never writes type; loadFromInfo rebuilds it from name. A type-1 entry saved
	 * with an empty name therefore reloads as type 0.
	 */
	private int type;
	private int channelType;
	private int streamType;
	private int windowSerial;
	/**
	 * Starts empty, so a local channel saves an empty reserveText.
	 */
	private String name = "";

	public final long getId() { return id; }
	public final void setId(long id) { this.id = id; }
	public final long getDeviceId() { return deviceId; }
	public final void setDeviceId(long deviceId) { this.deviceId = deviceId; }
	public final int getChannelNo() { return channelNo; }
	public final void setChannelNo(int channelNo) { this.channelNo = channelNo; }
	public final int getType() { return type; }
	public final void setType(int type) { this.type = type; }
	public final int getChannelType() { return channelType; }
	public final void setChannelType(int channelType) { this.channelType = channelType; }
	public final int getStreamType() { return streamType; }
	public final void setStreamType(int streamType) { this.streamType = streamType; }
	public final int getWindowSerial() { return windowSerial; }
	public final void setWindowSerial(int windowSerial) { this.windowSerial = windowSerial; }
	public final String getName() { return name; }
	public final void setName(String name) { this.name = name; }

	public final ChannelInfo getChannelInfo() {
		ChannelInfo info = new ChannelInfo();
		info.setSelectedId(id);
		info.setDeviceId(deviceId);
		info.setChannelType(channelType);
		info.setChannelNo(channelNo);
		info.setReserve1(streamType);
		info.setReserve2(windowSerial);
		info.setReserveText(name);
		return info;
	}

	public final void loadFromInfo(ChannelInfo info) {
		id = info.getSelectedId();
		deviceId = info.getDeviceId();
		channelType = info.getChannelType();
		channelNo = info.getChannelNo();
		streamType = info.getReserve1();
		windowSerial = info.getReserve2();
		name = info.getReserveText();
		// A null reserveText would throw here. For example, "ABC123" gives type 1 and "" gives
		// type 0.
		type = name.isEmpty() ? 0 : 1;
	}
}
