/*
 * Stand-in for the old Firebase instance id library's service: a token refresh event reaches the
 * app's subclass as onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {
	/**
	 * Abstract here; in the library onTokenRefresh has an empty default body.
	 */
	public abstract void onTokenRefresh();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && FirebaseInstanceId.TOKEN_REFRESH.equals(intent.getAction()))
			onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
