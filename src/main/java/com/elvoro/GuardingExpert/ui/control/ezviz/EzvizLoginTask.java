/*
 * Runs the cloud login on a background thread through EzvizManager. A zero result saves the
 * account and password in SystemConfig and turns on auto-login. Any other result is reported to
 * ErrorManager, so the caller can read it from getLastError. Afterwards the optional whenDone
 * callback runs on the UI thread; the result is not passed to it.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.Activity;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * Logs the cloud account in off the UI thread and saves the account for the next start's
 * auto-login when the login succeeds.
 */
public final class EzvizLoginTask extends AsyncTask<Object, Object, Integer> {
	final Activity activity;
	final String username;
	final String password;
	/** Run on the UI thread when the login has ended, either way. */
	Runnable whenDone;

	/**
	 * The verifyCode, captcha and chinese arguments are accepted but not stored or used.
	 */
	public EzvizLoginTask(Activity activity, String username, String password, String verifyCode,
			String captcha, boolean chinese) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// Blocking call; 0 is the success result, any other number is an error code.
		int error = EzvizManager.getInstance().login(username, password);
		if (error == 0) {
			SystemConfig.getInstance().saveSp7Account(username, password);
			SystemConfig.getInstance().setSp7AccountAutoLogin(true);
		} else
			ErrorManager.getInstance().report(error);
		return error;
	}

	@Override
	protected void onPostExecute(Integer error) {
		// The callback is optional; without one the task just ends.
		if (whenDone != null)
			whenDone.run();
	}
}
