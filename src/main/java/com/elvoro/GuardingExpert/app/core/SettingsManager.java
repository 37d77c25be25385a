package com.elvoro.GuardingExpert.app.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures read once at start.
 */
public final class SettingsManager {
	public int screenWidth;
	public int screenHeight;

	public SettingsManager(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
