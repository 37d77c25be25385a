/*
 * Builds CloudMessage objects from two sources. One is a push intent whose ext extra holds the
 * alarm JSON, matched to a stored device by serial. The other is a notification intent whose
 * notification_* extras carry such a message field by field. The push path stamps the phone's own
 * receive time, and the notification path also queues the message in MessageQueue.
 */
package com.elvoro.GuardingExpert.business.cloudmessage;

import android.content.Context;
import android.content.Intent;

import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.messages.MessageQueue;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.util.message.MessageExtras;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a pushed alarm into a CloudMessage, and an alarm notification's extras back into it. A
 * push carries the alarm as JSON under "ext": serial, channel, channelName, type, typeIndex,
 * alarmOut, time ("yyyy-MM-dd HH:mm:ss" on the device) and version.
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

	/** The alarm of a push, or null when it is malformed or for a device that is not stored. */
	public CloudMessage parse(Context context, Intent intent) {
		String ext = intent.getStringExtra(MessageExtras.EXT);
		if (ext == null)
			return null;
		try {
			JSONObject alarm = new JSONObject(ext);
			// The serial is looked up with getByName, and an alarm from a device that is not
			// stored yields null rather than a message.
			DeviceInfo device = ServiceManager.getInstance().getByName(alarm.getString("serial"));
			if (device == null)
				return null;
			CloudMessage message = new CloudMessage();
			// Serial and name come from the stored device, not from the JSON, so the name is the
			// one kept in the app.
			message.setDeviceSerial(device.getSerialNo());
			message.setDeviceName(device.getName());
			// channel, type and time are required: getInt and getString throw JSONException when
			// they are absent, which ends in null. The opt fields default to an empty string or 0.
			message.setChannelNumber(alarm.getInt("channel"));
			message.setChannelName(alarm.optString("channelName"));
			message.setMessageType(alarm.getString("type"));
			message.setMessageTypeIndex(alarm.optInt("typeIndex"));
			message.setAlarmOutputNumber(alarm.optInt("alarmOut"));
			message.setDeviceTime(alarm.getString("time"));
			message.setVersion(alarm.optString("version"));
			// Locale.US keeps the digits ASCII in any language, and the phone's default time zone
			// applies.
			message.setAppTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			return message;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The message of the notification the app was opened from; it joins the message list. */
	public CloudMessage parse(Intent intent) {
		CloudMessage message = new CloudMessage();
		message.setDeviceSerial(intent.getStringExtra("notification_device_serial"));
		message.setDeviceName(intent.getStringExtra("notification_device_name"));
		// A missing int extra defaults to 0 and a missing string to null; no extra is checked.
		message.setChannelNumber(intent.getIntExtra("notification_channel_number", 0));
		message.setAlarmOutputNumber(intent.getIntExtra("notification_alarm_output_number", 0));
		message.setChannelName(intent.getStringExtra("notification_channel_name"));
		message.setMessageType(intent.getStringExtra("notification_message_type"));
		message.setMessageTypeIndex(intent.getIntExtra("notification_message_type_index", 0));
		message.setAppTime(intent.getStringExtra("notification_message_app_time"));
		message.setDeviceTime(intent.getStringExtra("notification_message_device_time"));
		message.setVersion(intent.getStringExtra("notification_version"));
		// Every call adds to the queue, so parsing the same intent twice adds the message twice.
		MessageQueue.getInstance().addMessage(message);
		return message;
	}

	/** The broadcast that tells the app a push registration failed. */
	public Intent buildErrorIntent(String error) {
		return new Intent("com.elvoro.GuardingExpert.cloudmessage.ERROR_INFO").putExtra("get_registerid_error", error);
	}
}
