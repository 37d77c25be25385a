package com.elvoro.GuardingExpert.entity;

/**
 * A device of the cloud account.
 */
public class CameraInfo {
	private String deviceId = "";
	private String deviceSerial = "";
	private String name = "";
	private int channelCount;
	private boolean online;

	public CameraInfo(String deviceSerial, String name, int channelCount, boolean online) {
		this.deviceId = deviceSerial;
		this.deviceSerial = deviceSerial;
		this.name = name;
		this.channelCount = channelCount;
		this.online = online;
	}

	public final String getDeviceId() { return deviceId; }
	public final String getDeviceSerial() { return deviceSerial; }
	public final String getName() { return name; }
	public final int getChannelCount() { return channelCount; }
	public final boolean isOnline() { return online; }
}
