package com.elvoro.GuardingExpert.business.cloudmessage;

import android.content.Intent;

import com.elvoro.GuardingExpert.entity.CloudMessage;

/**
 * Turns the extras of an alarm notification back into the message it was posted for.
 */
public final class CloudMessageParser {
	private static CloudMessageParser instance = null;

	private CloudMessageParser() {
	}

	public static synchronized CloudMessageParser getInstance() {
		if (instance == null)
			instance = new CloudMessageParser();
		return instance;
	}

	/** The message of the notification the app was opened from. */
	public synchronized CloudMessage parse(Intent intent) {
		CloudMessage message = new CloudMessage();
		message.setDeviceSerial(intent.getStringExtra("notification_device_serial"));
		message.setDeviceName(intent.getStringExtra("notification_device_name"));
		message.setChannelNo(intent.getIntExtra("notification_channel_number", 0));
		return message;
	}
}
