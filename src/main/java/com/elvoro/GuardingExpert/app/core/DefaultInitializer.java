/*
 * Building it calls EventDispatcher.getInstance() once, so the dispatcher singleton is created on
 * the constructing thread.
 */
package com.elvoro.GuardingExpert.app.core;

import com.elvoro.GuardingExpert.dispatch.EventDispatcher;

/**
 * Starts the event dispatcher's background thread on the main thread, before any event is sent.
 */
public final class DefaultInitializer {
	public DefaultInitializer() {
		EventDispatcher.getInstance();
	}
}
