/*
 * Holds process-wide start-up flags as plain public fields with no synchronization. It reads the
 * package name and the installed version name through the stored Context.
 */
package com.elvoro.GuardingExpert.app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Start-up state shared by the whole process: whether loading has started, and the start-up
 * options that the feature guide resets.
 */
public final class AppComponents {
	public final Context context;
	public boolean loadingStarted = false;
	public boolean ddnsAvailable = true;
	public boolean autoLogin = true;
	/**
	 * Starts at 0 until something writes another value.
	 */
	public int startupMode = 0;

	public AppComponents(Context context) {
		this.context = context;
	}

	public String getAppName() {
		return context.getPackageName();
	}

	/** The installed version's name from the manifest. */
	public String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that can't be found yields an empty string, not null.
			return "";
		}
	}
}
