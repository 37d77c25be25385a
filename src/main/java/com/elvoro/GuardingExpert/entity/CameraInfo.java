package com.elvoro.GuardingExpert.entity;

/**
 * A device of the cloud account.
 */
public class CameraInfo {
	private long deviceId;
	private String deviceSerial = "";
	private String name = "";
	private int channelCount;
	private boolean online;

	public CameraInfo(long deviceId, String deviceSerial, String name, int channelCount, boolean online) {
		this.deviceId = deviceId;
		this.deviceSerial = deviceSerial;
		this.name = name;
		this.channelCount = channelCount;
		this.online = online;
	}

	/** The cloud's number for the device. */
	public final long getDeviceId() { return deviceId; }
	public final String getDeviceSerial() { return deviceSerial; }
	public final String getName() { return name; }
	public final int getChannelCount() { return channelCount; }
	public final boolean isOnline() { return online; }
}
