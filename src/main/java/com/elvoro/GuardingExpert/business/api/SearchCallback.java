/*
 * The callback carries no data, so a listener must fetch the updated list itself.
 */
package com.elvoro.GuardingExpert.business.api;

/**
 * Told when the LAN search list has changed.
 */
public interface SearchCallback {
	void onSearchUpdated();
}
