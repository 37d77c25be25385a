/*
 * Mutable alarm message with getters and setters for its device, channel, type, times, status and
 * read flag. Its natural order compares only the deviceTime text. Sorting a list of messages
 * therefore depends on every deviceTime sharing one fixed-width layout.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * An alarm message pushed for a device's channel. Messages sort by the device's alarm time,
 * oldest first.
 */
public class CloudMessage implements Comparable<CloudMessage> {
	private String deviceSerial = "";
	private String deviceName = "";
	private int channelNumber;
	private int alarmOutputNumber;
	private String channelName = "";
	private String messageType = "";
	/**
	 * The number is kept beside the messageType text; the class does not keep the two in step.
	 */
	private int messageTypeIndex;
	private String appTime = "";
	/**
	 * An empty deviceTime compares less than any non-empty one, so such a message sorts first.
	 */
	private String deviceTime = "";
	private String version = "";
	private int status;
	/**
	 * Starts false, so a new message counts as unread until setRead(true) is called.
	 */
	private boolean read;

	public final String getDeviceSerial() { return deviceSerial; }
	public final void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
	public final String getDeviceName() { return deviceName; }
	public final void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public final int getChannelNumber() { return channelNumber; }
	public final void setChannelNumber(int channelNumber) { this.channelNumber = channelNumber; }
	public final int getAlarmOutputNumber() { return alarmOutputNumber; }
	public final void setAlarmOutputNumber(int alarmOutputNumber) { this.alarmOutputNumber = alarmOutputNumber; }
	public final String getChannelName() { return channelName; }
	public final void setChannelName(String channelName) { this.channelName = channelName; }
	public final String getMessageType() { return messageType; }
	public final void setMessageType(String messageType) { this.messageType = messageType; }
	public final int getMessageTypeIndex() { return messageTypeIndex; }
	public final void setMessageTypeIndex(int messageTypeIndex) { this.messageTypeIndex = messageTypeIndex; }
	public final String getAppTime() { return appTime; }
	public final void setAppTime(String appTime) { this.appTime = appTime; }
	public final String getDeviceTime() { return deviceTime; }
	public final void setDeviceTime(String deviceTime) { this.deviceTime = deviceTime; }
	public final String getVersion() { return version; }
	public final void setVersion(String version) { this.version = version; }
	public final int getStatus() { return status; }
	public final void setStatus(int status) { this.status = status; }
	public final boolean isRead() { return read; }
	public final void setRead(boolean read) { this.read = read; }

	/** Times are "yyyy-MM-dd HH:mm:ss", so text order is time order. */
	@Override
	public int compareTo(CloudMessage other) {
		// Equal deviceTime texts compare as 0 even when the messages differ, for example alarms on
		// two channels in the same second. A null deviceTime on either side throws
		// NullPointerException.
		return deviceTime.compareTo(other.deviceTime);
	}
}
