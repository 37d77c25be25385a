/*
 * Building it touches NetworkHelper's connectivity manager and the ErrorManager singleton, so both
 * exist on the constructing thread before later use.
 */
package com.elvoro.GuardingExpert.app.core;

import android.content.Context;

import com.elvoro.GuardingExpert.app.NetworkHelper;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * Creates the context-bound helpers before any screen needs them.
 */
public final class ContextInitializer {
	public ContextInitializer(Context context) {
		NetworkHelper.getInstance().getConnectivityManager();
		ErrorManager.getInstance();
	}
}
