/*
 * Callbacks for one player's lifecycle: starting, the result of the start, pause and stop. Each
 * passes the BasePlayer, so one listener can serve several players.
 */
package com.elvoro.GuardingExpert.business.common;

import com.elvoro.GuardingExpert.business.play.task.BasePlayer;

/**
 * What PlayerManager tells the screen of each player, on the main thread.
 */
public interface PlayStateListener {
	void onPlayStarting(BasePlayer player);

	/** resultCode is the error reported when the start failed, else 0. */
	void onPlayResult(boolean isStarted, int resultCode, BasePlayer player);

	void onPlayPaused(BasePlayer player);

	void onPlayStopped(BasePlayer player);
}
