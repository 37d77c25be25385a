/*
 * Stand-in for the cloud account service's server list (see Shipin7NetSDK): every server is the
 * configured one, with the service's usual ports.
 */
package com.hikvision.shipin7sdk.bean;

public class ServerInfo {
	private final String authAddr, host;

	public ServerInfo(String authAddr, String host) {
		this.authAddr = authAddr;
		this.host = host;
	}

	public String getAuthAddr() { return authAddr; }
	public String getPushAddr() { return host; }
	public int getPushHttpPort() { return 8086; }
	public int getPushHttpsPort() { return 8096; }
	public String getStun1Addr() { return host; }
	public int getStun1Port() { return 6002; }
	public String getStun2Addr() { return host; }
	public int getStun2Port() { return 6003; }
	public String getTtsAddr() { return host; }
	public int getTtsPort() { return 6500; }
	public String getVtmAddr() { return host; }
	public int getVtmPort() { return 8554; }
}
