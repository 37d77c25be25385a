/*
 * Public-field record of one SADP reply. Strings default to empty, numbers to 0 and activated to
 * false, so unset fields read as empty rather than null.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * A device found on the LAN by SADP, with its network parameters.
 */
public class SadpDeviceInfo {
	public String serialNo = "";
	public String description = "";
	public String softwareVersion = "";
	public String macAddress = "";
	public String ipAddress = "";
	public String subnetMask = "";
	public String gateway = "";
	public String ipv6Address = "";
	public String ipv6Gateway = "";
	public String bootTime = "";
	public int ipv6MaskLen;
	public int port;
	public int httpPort;
	public int dhcpEnabled;
	public int deviceType;
	public boolean activated;
}
