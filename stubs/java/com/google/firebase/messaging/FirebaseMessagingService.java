/*
 * Stand-in for the old Firebase messaging library: the service that turns a delivered intent
 * ("from" and the data as string extras) into a RemoteMessage for the app's subclass.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
	/**
	 * Abstract here, so every subclass must override it; in the library it has an empty default
	 * body.
	 */
	public abstract void onMessageReceived(RemoteMessage remoteMessage);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Map<String, String> data = new HashMap<String, String>();
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				if (!"from".equals(key))
					data.put(key, intent.getStringExtra(key));
			}
		}
		onMessageReceived(new RemoteMessage(intent.getStringExtra("from"), data));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
