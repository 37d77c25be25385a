/*
 * A single no-argument refresh callback; implementations re-read whatever state they show.
 */
package com.elvoro.GuardingExpert.core.callback;

/**
 * Refreshed through the event dispatcher when MessageQueue's messages change.
 */
public interface Updatable {
	void update();
}
