/* Stand-in for the old Firebase messaging library: a received message, its sender and its data. */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
	private final String from;
	private final Map<String, String> data;

	public RemoteMessage(String from, Map<String, String> data) {
		this.from = from;
		this.data = data;
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}

	public String getMessageType() {
		// Always null here; the library returns the message type the delivered message carries.
		return null;
	}
}
