package com.elvoro.GuardingExpert.entity;

/**
 * An alarm message pushed for a device's channel. Messages sort by time, oldest first.
 */
public class CloudMessage implements Comparable<CloudMessage> {
	private String deviceSerial = "";
	private String deviceName = "";
	private int channelNo;
	private int status;
	private long time;
	private boolean read;

	public final String getDeviceSerial() { return deviceSerial; }
	public final void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
	public final String getDeviceName() { return deviceName; }
	public final void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public final int getChannelNo() { return channelNo; }
	public final void setChannelNo(int channelNo) { this.channelNo = channelNo; }
	public final int getStatus() { return status; }
	public final void setStatus(int status) { this.status = status; }
	public final long getTime() { return time; }
	public final void setTime(long time) { this.time = time; }
	public final boolean isRead() { return read; }
	public final void setRead(boolean read) { this.read = read; }

	@Override
	public int compareTo(CloudMessage other) {
		return Long.compare(time, other.time);
	}
}
