/*
 * Calls the activity's play-end handler only when isPlayEnded reports false.
 */
package com.elvoro.GuardingExpert.ui.control.images;

final class PlayCheckRunnable implements Runnable {
	final LocalPlayActivity activity;

	PlayCheckRunnable(LocalPlayActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.isPlayEnded()) {
			activity.handlePlayEnd();
		}
	}
}
