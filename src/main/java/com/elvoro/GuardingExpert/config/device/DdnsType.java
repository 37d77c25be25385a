/*
 * Lists the DDNS choices; getAddress returns the same system property for every constant, with a
 * fixed fallback when it is unset.
 */
package com.elvoro.GuardingExpert.config.device;

/**
 * The DDNS service this build uses. CUSTOM_DDNS reads its server address from the system
 * property "guardingexpert.ddns".
 */
public enum DdnsType {
	NO_DDNS, HIK_ONLINE_DDNS, CUSTOM_DDNS;

	public String getAddress() {
		return System.getProperty("guardingexpert.ddns", "127.0.0.1");
	}
}
