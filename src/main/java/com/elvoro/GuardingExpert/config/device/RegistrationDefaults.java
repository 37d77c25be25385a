/*
 * Holds two public, mutable static settings; an assignment changes them for every later reader in
 * the process.
 */
package com.elvoro.GuardingExpert.config.device;

/**
 * Build-wide registration settings: this build has no DDNS service, so devices are added by IP
 * address or domain.
 */
public final class RegistrationDefaults {
	public static DdnsType ddnsType = DdnsType.NO_DDNS;
	public static ConnectionType defaultConnectionType = ConnectionType.IP_DOMAIN;

	private RegistrationDefaults() {
	}
}
