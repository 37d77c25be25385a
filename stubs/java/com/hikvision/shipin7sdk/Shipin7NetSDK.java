/*
 * Stand-in for the cloud account service SDK (Shipin7NetSDK): accounts are kept in memory, a
 * login with an unknown user or a wrong password is refused, and nothing leaves this machine.
 */
package com.hikvision.shipin7sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

public class Shipin7NetSDK {
	public static final int ERROR_ACCOUNT_OR_PASSWORD = 101014;

	private static final Shipin7NetSDK instance = new Shipin7NetSDK();
	private final HashMap<String, String> accounts = new HashMap<String, String>();
	private String server;
	private String sessionId = "";

	public static Shipin7NetSDK getInstace() {
		return instance;
	}

	public static String getHarewareCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
	}

	public synchronized void init(String server, String appKey) {
		this.server = server;
	}

	public synchronized int login(String user, String password) {
		if (password == null || !password.equals(accounts.get(user)))
			return ERROR_ACCOUNT_OR_PASSWORD;
		sessionId = UUID.randomUUID().toString();
		return 0;
	}

	public synchronized void logout() {
		sessionId = "";
	}

	public synchronized String getSessionId() {
		return sessionId;
	}
}
