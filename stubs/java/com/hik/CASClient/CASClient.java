/*
 * Stand-in for the cloud stream client library (CASClient): only the members the app calls. The
 * cloud stream server is not on this machine, so every session and command is refused with
 * ERROR_NO_SERVER and the callers take their error paths.
 */
package com.hik.CASClient;

public class CASClient {
	private static boolean logPrint;

	public static void setLogPrint(boolean print, boolean toFile) {
		logPrint = print;
	}

	public static final int ERROR_NO_SERVER = 2;
	private static final CASClient instance = new CASClient();

	public static CASClient getInstance() {
		return instance;
	}

	public int getLastError() {
		return ERROR_NO_SERVER;
	}

	public int createSession(CASClientCallback callback) {
		return -1;
	}

	public boolean destroySession(int session) {
		return false;
	}

	public boolean start(int session, ST_STREAM_INFO info, int type) {
		return false;
	}

	public boolean stop(int session) {
		return false;
	}

	public boolean playbackStart(int session, ST_STREAM_INFO info, String start, String end) {
		return false;
	}

	public boolean playbackStop(int session) {
		return false;
	}

	public boolean playbackPause(int session) {
		return false;
	}

	public boolean playbackResume(int session) {
		return false;
	}

	public boolean ptzCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz, boolean wait) {
		return false;
	}

	public boolean ptzPresetCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz,
			boolean wait) {
		return false;
	}
}
