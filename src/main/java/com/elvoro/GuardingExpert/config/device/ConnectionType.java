/*
 * Maps each registration mode to its stored int and to a string resource for its label.
 */
package com.elvoro.GuardingExpert.config.device;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;

/**
 * How a device is reached; the value is the stored registration mode.
 */
public enum ConnectionType {
	IP_DOMAIN(0, R.string.kRegModeIpDomain), IPSERVER(1, R.string.kRegModeIpServer), DDNS(2, R.string.kRegModeDdns);

	private final int value;
	private final int labelResId;

	ConnectionType(int value, int labelResId) {
		this.value = value;
		this.labelResId = labelResId;
	}

	/** The mode's name as the screens show it. */
	public String getLabel() {
		// Resolved from the application context on each call, so the label follows the current
		// locale.
		return CustomApplication.getInstance().getString(labelResId);
	}

	public int getValue() {
		return value;
	}

	/**
	 * Unknown stored values fall back to IP_DOMAIN, so 5 yields IP_DOMAIN rather than null.
	 */
	public static ConnectionType fromValue(int value) {
		for (ConnectionType type : values()) {
			if (type.value == value)
				return type;
		}
		return IP_DOMAIN;
	}
}
