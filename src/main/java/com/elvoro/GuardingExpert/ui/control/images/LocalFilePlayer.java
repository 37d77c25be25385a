/*
 * Plays the files of LocalPlayActivity one at a time in a surface. Each file gets a new
 * PlaybackControl built from a TextSession by ControllerFactory. The index comes from
 * activity.playIndex, so advancing it is left to the caller. The synchronized methods keep the
 * engine field consistent between the thread that starts the next file and the one that stops
 * playback.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.SurfaceHolder;

import com.elvoro.GuardingExpert.business.playback.control.ControllerFactory;
import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackControl;
import com.elvoro.GuardingExpert.business.playback.control.session.TextSession;

import java.util.List;

/**
 * Plays the local video files one after another in a surface, each through a file session of the
 * player engine.
 */
final class LocalFilePlayer {
	private final LocalPlayActivity activity;
	private final List<String> files;
	private final SurfaceHolder holder;
	/**
	 * null when nothing is playing; LocalPlayActivity checks it before pausing or reading
	 * progress.
	 */
	PlaybackControl engine;

	LocalFilePlayer(LocalPlayActivity activity, List<String> files, SurfaceHolder holder) {
		this.activity = activity;
		this.files = files;
		this.holder = holder;
	}

	/**
	 * Stops the file playing and starts the one at activity.playIndex, which UpdateCountTask then
	 * moves on; false when none is left or it fails.
	 */
	synchronized boolean playNext() {
		// The old engine is stopped first, so no more than one file plays at a time, and it is
		// also stopped when the list is exhausted.
		stop();
		int next = activity.playIndex;
		// Returns false without an engine when the index is past the end, for example index 3 of 3
		// files.
		if (next >= files.size()) {
			return false;
		}
		engine = ControllerFactory.create(new TextSession(holder, files.get(next)));
		// PlaybackCallback presumably signals the file's end to the activity.
		engine.setStopCallback(new PlaybackCallback(activity));
		// The result of start is returned; a failed start leaves the engine set until the next
		// stop.
		return engine.start();
	}

	synchronized void stop() {
		if (engine != null) {
			engine.stop();
			engine = null;
		}
	}
}
