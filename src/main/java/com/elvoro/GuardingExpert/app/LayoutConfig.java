/*
 * Answers whether the layout runs right to left, read from the layout direction of the
 * Configuration it was built with.
 */
package com.elvoro.GuardingExpert.app;

import android.content.res.Configuration;
import android.view.View;

/**
 * The app's layout direction: mirrored for right-to-left languages, where screens slide in from
 * the other side.
 */
public final class LayoutConfig {
	private final Configuration configuration;

	LayoutConfig(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Asks the configuration on every call, so nothing is cached here.
	 */
	public boolean isMirrored() {
		return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
