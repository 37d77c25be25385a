/* Stand-in for the RTSP client library (RtspClient): only the members the app calls. */
package com.hik.RtspClient;

public class RtspClient {
	private static boolean logPrint;

	public static void setLogPrint(boolean print) {
		logPrint = print;
	}
}
