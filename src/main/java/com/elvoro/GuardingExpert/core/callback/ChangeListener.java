/*
 * A single no-argument callback, so listeners must query the count themselves.
 */
package com.elvoro.GuardingExpert.core.callback;

/**
 * Told by MessageQueue when the unread count may have changed.
 */
public interface ChangeListener {
	void onChanged();
}
