/*
 * Stand-in for the RTSP client library (RtspClient): only the members the app calls. The cloud
 * stream server is not on this machine, so no engine is created (ERROR_NO_SERVER).
 */
package com.hik.RtspClient;

public class RtspClient {
	private static boolean logPrint;

	public static void setLogPrint(boolean print) {
		logPrint = print;
	}

	public static final int ERROR_NO_SERVER = 2;
	private static final RtspClient instance = new RtspClient();

	public static RtspClient getInstance() {
		return instance;
	}

	public int getLastError() {
		return ERROR_NO_SERVER;
	}

	public int createRtspClientEngine(RtspClientCallback callback, int type) {
		return -1;
	}

	public boolean releaseRtspClientEngineer(int engine) {
		return false;
	}

	public boolean startRtspProc(int engine, String url) {
		return false;
	}

	public boolean stopRtspProc(int engine) {
		return false;
	}

	public boolean playbackByTime(int engine, String url, String user, String password, ABS_TIME start, ABS_TIME end) {
		return false;
	}

	public boolean pause(int engine) {
		return false;
	}

	public boolean resume(int engine) {
		return false;
	}
}
