/*
 * Callback run on the TickTimer thread once per interval.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

public interface Tickable {
	void tick();
}
