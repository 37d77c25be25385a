/*
 * Stores a screen size in the application's settings manager.
 */
package com.elvoro.GuardingExpert.ui.control.helper;

import com.elvoro.GuardingExpert.app.CustomApplication;

/**
 * Keeps the size the main screen's content area last took.
 */
public final class SurfaceSizeStore {
	private SurfaceSizeStore() {
	}

	public static void saveSize(int width, int height) {
		// Writes straight into the settings manager's public fields; nothing else is saved or
		// notified.
		CustomApplication.getInstance().getSettingsManager().screenWidth = width;
		CustomApplication.getInstance().getSettingsManager().screenHeight = height;
	}
}
