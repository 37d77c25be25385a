/* Stand-in for the cloud stream client library (CASClient): only the members the app calls. */
package com.hik.CASClient;

public class CASClient {
	private static boolean logPrint;

	public static void setLogPrint(boolean print, boolean toFile) {
		logPrint = print;
	}
}
