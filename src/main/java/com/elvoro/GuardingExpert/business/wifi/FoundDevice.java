/*
 * Mutable plain record filled in field by field; nothing checks the values.
 */
package com.elvoro.GuardingExpert.business.wifi;

/**
 * A device that came up on the LAN after its Wi-Fi was configured.
 */
public class FoundDevice {
	public String serialNo;
	public String ip;
	public int port;
}
