/*
 * Stand-in for the old Firebase instance id library: the app's token, made here and kept in the
 * app's preferences. refreshToken makes a new one and tells the app's FirebaseInstanceIdService,
 * as the library does when a token changes.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
	public static final String TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
	private static Context context;

	private FirebaseInstanceId() {
	}

	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId();
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("firebase", Context.MODE_PRIVATE);
	}

	public String getToken() {
		// Null until refreshToken has run in this process; the library's getToken also starts
		// fetching a token when none is kept yet.
		return context == null ? null : prefs().getString("token", null);
	}

	/** A new token for the app of this context; its FirebaseInstanceIdService is started. */
	public static void refreshToken(Context appContext) {
		context = appContext.getApplicationContext();
		prefs().edit().putString("token", UUID.randomUUID().toString()).commit();
		context.startService(new Intent(TOKEN_REFRESH).setPackage(context.getPackageName()));
	}
}
