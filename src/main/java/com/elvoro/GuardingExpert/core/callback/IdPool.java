/*
 * Hands out int ids through acquire and takes them back through release.
 */
package com.elvoro.GuardingExpert.core.callback;

/**
 * The notification ids that IdPoolImpl hands out and takes back.
 */
public interface IdPool {
	void release(int id);

	int acquire();
}
