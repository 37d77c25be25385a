/*
 * Keeps the screen size in pixels, read once from the display metrics at construction, along with
 * layout measures that pages write back into public fields. Orientation, unlike size, is read
 * again on each isLandscape call.
 */
package com.elvoro.GuardingExpert.app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen measures read once at start.
 */
public final class SettingsManager {
	public int screenWidth;
	public int screenHeight;
	/** The height of a play window, as the live page last laid it out. */
	public int windowHeight;
	/** The playback page's bar heights and play area, as it last laid them out. */
	public boolean statusBarShown = true;
	/**
	 * These measures stay 0 until a page sets them.
	 */
	public int titleBarHeight;
	public int toolbarHeight;
	public int statusBarHeight;
	public int playAreaHeight;
	/** Free mode: the play windows follow each new size of the page. */
	public boolean freeMode;
	private final Context context;

	public SettingsManager(Context context) {
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The sizes follow the orientation at construction time and are not updated here when the
		// device rotates.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public boolean isFreeMode() {
		return freeMode;
	}

	public boolean isLandscape() {
		// Uses the current configuration, so the answer follows rotation even though screenWidth
		// and screenHeight don't.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
