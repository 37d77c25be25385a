package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class PlaybackParams extends Label {
	public int encryptType = -1;
	public String key = null;
	public String casIp = null;
	public int casPort = -1;
	public String localIp = null;
	public int localCmdPort = -1;
	public int localStreamPort = -1;
	public String ip = null;
	public int cmdPort = -1;
	public int streamPort = -1;
	public boolean autoReconnect = false;
	public int retryCount = -1;
	public int natType = 0;
	public String mediaToken = null;
	public String deviceSerial = null;
	public String userName = "admin";
	public int natPort = -1;
	public String natIp = null;
	public String permanentKey = null;

	/**
	 * Sets only enabled and name; every other field keeps its default: -1 for ints, null for
	 * strings, natType 0, userName "admin".
	 */
	public PlaybackParams(boolean enabled, String label) {
		super(enabled, label);
	}
}
