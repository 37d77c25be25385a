/*
 * Plain holder with getters and setters for one selected-channel row. MemoryChannel.getChannelInfo
 * and loadFromInfo are the shown code that converts to and from it.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "selectedchannel" table: a channel chosen for live view.
 */
public class ChannelInfo {
	/**
	 * Starts at -1 until the row has an id. MemoryChannel copies it in both directions, so a fresh
	 * MemoryChannel also yields -1.
	 */
	private long selectedId = -1;
	private long deviceId;
	private int channelType;
	private int channelNo;
	private int reserve1;
	private int reserve2;
	/**
	 * Starts empty rather than null, which MemoryChannel.loadFromInfo relies on when it calls
	 * isEmpty.
	 */
	private String reserveText = "";

	public final long getSelectedId() { return selectedId; }
	public final void setSelectedId(long selectedId) { this.selectedId = selectedId; }
	public final long getDeviceId() { return deviceId; }
	public final void setDeviceId(long deviceId) { this.deviceId = deviceId; }
	public final int getChannelType() { return channelType; }
	public final void setChannelType(int channelType) { this.channelType = channelType; }
	public final int getChannelNo() { return channelNo; }
	public final void setChannelNo(int channelNo) { this.channelNo = channelNo; }
	public final int getReserve1() { return reserve1; }
	public final void setReserve1(int reserve1) { this.reserve1 = reserve1; }
	public final int getReserve2() { return reserve2; }
	public final void setReserve2(int reserve2) { this.reserve2 = reserve2; }
	public final String getReserveText() { return reserveText; }
	public final void setReserveText(String reserveText) { this.reserveText = reserveText; }
}
