/*
 * Stand-in for the old Google Cloud Messaging client library: registration hands a token made
 * here to the app's GCMIntentService and keeps it. With -Dguardingexpert.gcm=absent it stands
 * for a phone without Google services: checkDevice throws, as the library does there.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if ("absent".equals(System.getProperty("guardingexpert.gcm")))
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
	}

	/**
	 * Does nothing here; the library checks the manifest's permissions and receivers and throws
	 * IllegalStateException when one is missing.
	 */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		String token = UUID.randomUUID().toString();
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		context.startService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra("registration_id", token));
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("token", "");
	}
}
