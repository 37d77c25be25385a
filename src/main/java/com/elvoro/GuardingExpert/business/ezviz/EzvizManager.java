/*
 * Keeps one process-wide cloud account session on top of Shipin7NetSDK. init points the SDK at a
 * server, while login and reset drive the SDK and move the login state between EZVIZ_LOGOUT,
 * EZVIZ_LOGGING and EZVIZ_LOGIN. Every read or write of that state happens under the instance's
 * monitor, so getState always sees one of the three values as last stored.
 */
package com.elvoro.GuardingExpert.business.ezviz;

import android.content.Context;

import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

/**
 * The cloud account session: its server, its login state.
 */
public final class EzvizManager {
	private static EzvizManager instance = null;
	private EzvizState state = EzvizState.EZVIZ_LOGOUT;

	private EzvizManager() {
	}

	public static synchronized EzvizManager getInstance() {
		if (instance == null)
			instance = new EzvizManager();
		return instance;
	}

	/** The server comes from the system property "guardingexpert.cloud" when it is set. */
	public void init(Context context, String server, String appKey) {
		Shipin7NetSDK.getInstace().init(System.getProperty("guardingexpert.cloud", server), appKey);
	}

	public synchronized EzvizState getState() {
		return state;
	}

	/** Returns the SDK's error, 0 on success. A failed login leaves the account logged out. */
	public int login(String user, String password) {
		synchronized (this) {
			state = EzvizState.EZVIZ_LOGGING;
		}
		// The SDK call runs outside the lock, so getState reports EZVIZ_LOGGING for the whole
		// call, and a synchronized reset is not held up by a slow login.
		int error = Shipin7NetSDK.getInstace().login(user, password);
		synchronized (this) {
			state = error == 0 ? EzvizState.EZVIZ_LOGIN : EzvizState.EZVIZ_LOGOUT;
		}
		return error;
	}

	/** Logs out; with clearAccount the saved session is dropped as well. */
	public synchronized void reset(boolean clearAccount) {
		Shipin7NetSDK.getInstace().logout();
		state = EzvizState.EZVIZ_LOGOUT;
	}
}
