package com.elvoro.GuardingExpert.config.device;

/**
 * How a device is reached; the value is the stored registration mode.
 */
public enum ConnectionType {
	IP_DOMAIN(0), IPSERVER(1), DDNS(2);

	private final int value;

	ConnectionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ConnectionType fromValue(int value) {
		for (ConnectionType type : values()) {
			if (type.value == value)
				return type;
		}
		return IP_DOMAIN;
	}
}
