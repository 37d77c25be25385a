package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class PlaybackParams extends Label {
	public int channel = -1;
	public String host = null;
	public String password = null;
	public int port = -1;
	public String deviceSerial = null;
	public int streamType = -1;
	public int protocol = -1;
	public String path = null;
	public int sessionId = -1;
	public int playerHandle = -1;
	public boolean autoReconnect = false;
	public int retryCount = -1;
	public int flags = 0;
	public String mediaToken = null;
	public String authToken = null;
	public String userName = "admin";
	public int bitRate = -1;
	public String cookie = null;
	public String permanentKey = null;

	/**
	 * Sets only enabled and name; every other field keeps its default: -1 for ints, null for
	 * strings, flags 0, userName "admin".
	 */
	public PlaybackParams(boolean enabled, String label) {
		super(enabled, label);
	}
}
