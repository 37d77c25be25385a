/*
 * Player callback that calls the activity's play-end handler on every invocation.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import com.elvoro.GuardingExpert.business.playback.control.player.VoidCallback;

final class PlaybackCallback implements VoidCallback {
	final LocalPlayActivity activity;

	PlaybackCallback(LocalPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void invoke() {
		activity.handlePlayEnd();
	}
}
