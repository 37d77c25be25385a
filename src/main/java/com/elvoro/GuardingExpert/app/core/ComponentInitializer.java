/*
 * Building it only calls ServiceManager.getInstance(), so that singleton is created at this point.
 */
package com.elvoro.GuardingExpert.app.core;

import android.content.Context;

import com.elvoro.GuardingExpert.server.ServiceManager;

/**
 * Loads the stored devices with their channels into memory.
 */
public final class ComponentInitializer {
	public ComponentInitializer(Context context) {
		ServiceManager.getInstance();
	}
}
