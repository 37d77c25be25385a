/*
 * Keeps one BasePlayer per SurfaceView and routes every window action to the player mapped to that
 * surface. Starting builds the player, wires in the shared listeners, maps it and tells
 * onPlayStarting at once; it then runs checkNetworkReady on the pool and posts the result to the
 * main thread. Stopping unmaps the player along with its zoom and fish-eye state, marks it
 * finished, releases it on the pool and posts onPlayStopped. Every public method locks the
 * singleton, and each per-surface control returns false when the surface has no player.
 */
package com.elvoro.GuardingExpert.business.player.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.common.PlayStateListener;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.play.task.CompletionListener;
import com.elvoro.GuardingExpert.business.play.task.ErrorListener;
import com.elvoro.GuardingExpert.business.play.task.LocalPlayer;
import com.elvoro.GuardingExpert.business.play.task.PlaybackRangeTask;
import com.elvoro.GuardingExpert.business.play.task.PlaybackTask;
import com.elvoro.GuardingExpert.business.play.task.RealPlayTask;
import com.elvoro.GuardingExpert.business.play.task.PositionListener;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.util.ExecutorManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.business.playback.FishEyeParams;
import com.elvoro.GuardingExpert.business.playback.PlayRegion;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The players of the play windows, one per surface. Starting and stopping run on the pool; the
 * results reach the play state listener on the main thread.
 */
public final class PlayerManager {
	private static PlayerManager instance = null;
	/**
	 * Maps each surface to its current player; a player counts as current only while this map
	 * still points at it, which the posted start result and the completion listener both check.
	 */
	private final HashMap<SurfaceView, BasePlayer> players = new HashMap<SurfaceView, BasePlayer>();
	/**
	 * Bound to the main looper, so every posted start result and stop reaches the listeners on the
	 * UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayStateListener playStateListener = null;
	private ErrorListener errorListener = null;
	private PositionListener positionListener = null;
	/** A player that played to its end stops like any other, and the page is told. */
	private final CompletionListener completionListener = new CompletionListener() {
		@Override
		public void onCompleted(BasePlayer player) {
			// Locks the same monitor as the synchronized methods; the identity check skips a
			// player that was already stopped or replaced, so a late completion never stops its
			// successor.
			synchronized (PlayerManager.this) {
				if (players.get(player.surface) == player) {
					stopPlay(player.surface);
				}
			}
		}
	};
	/**
	 * Holds the last fish-eye mode set for each surface; only a successful setFishEyeMode writes
	 * it, and stopPlay drops it.
	 */
	private final HashMap<SurfaceView, Integer> fishEyeModes = new HashMap<SurfaceView, Integer>();
	/**
	 * Holds the surfaces with a digital zoom on; it is written only after applyRange succeeds.
	 */
	private final HashSet<SurfaceView> enlarged = new HashSet<SurfaceView>();

	private PlayerManager() {
	}

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	public synchronized void setPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	/** Told of a player's recording errors; every player, started or not, gets it. */
	public synchronized void setErrorListener(ErrorListener listener) {
		errorListener = listener;
		// Players already mapped get the new listener here, and start hands it to later ones, so
		// no player keeps the old one.
		for (BasePlayer player : players.values()) {
			player.errorListener = listener;
		}
	}

	/** Told of each playback player's position. */
	public synchronized void setPositionListener(PositionListener listener) {
		positionListener = listener;
		// Same hand-over as for the error listener: current players get it now and later ones get
		// it in start.
		for (BasePlayer player : players.values()) {
			player.positionListener = listener;
		}
	}

	/** Playback of a stored device's channel from start to end, after a record search when active. */
	public synchronized void startPlayback(SurfaceView surface, DeviceInfo device, ChannelEntity channel,
			Calendar start, Calendar end, boolean active) {
		start(new PlaybackTask(surface, device, channel, start, end, active, handler));
	}

	/** Live view of a stored device's channel in the surface. */
	public synchronized void startPlay(SurfaceView surface, DeviceInfo device, ChannelEntity channel) {
		start(new LocalPlayer(surface, device, channel, handler));
	}

	/** Live view of a cloud camera's stream through the cloud relay. */
	public synchronized void startPlay(SurfaceView surface, CameraInfo camera, PlaybackStream stream) {
		start(new RealPlayTask(surface, camera, stream, handler));
	}

	/** Playback of a cloud camera's stream from start to end, after a record search when active. */
	public synchronized void startPlayback(SurfaceView surface, CameraInfo camera, PlaybackStream stream,
			Calendar start, Calendar end, boolean active) {
		start(new PlaybackRangeTask(surface, camera, stream, start, end, active, handler));
	}

	private void start(final BasePlayer player) {
		player.errorListener = errorListener;
		player.positionListener = positionListener;
		player.completionListener = completionListener;
		// From here on this player is the surface's current one; put replaces any earlier mapping
		// for the surface.
		players.put(player.surface, player);
		// The listener is read once, so onPlayStarting goes to the page that was set at start
		// time; it runs synchronously on the caller's thread, before the network check is queued.
		final PlayStateListener listener = playStateListener;
		if (listener != null) {
			listener.onPlayStarting(player);
		}
		ExecutorManager.getInstance().submitPooled(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread outside the lock, so a slow network check does not block
				// other window calls.
				final boolean started = player.checkNetworkReady();
				// The error is read right after the failed check, on the same pool thread; a
				// success sends 0.
				final int error = started ? 0 : ErrorManager.getInstance().getLastError();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Unlike onPlayStarting, the result goes to whichever listener is set when
						// the post runs.
						PlayStateListener current = playStateListener;
						// A player stopped while it started has its stop to tell instead.
						if (current != null && players.get(player.surface) == player) {
							current.onPlayResult(started, error, player);
						}
					}
				});
			}
		});
	}

	public synchronized void stopPlay(SurfaceView surface) {
		// The map entries are dropped before the null check, so a surface without a player still
		// loses stale zoom and fish-eye state.
		final BasePlayer player = players.remove(surface);
		fishEyeModes.remove(surface);
		enlarged.remove(surface);
		if (player == null) {
			return;
		}
		// Marked synchronously under the lock, before the release is queued on the pool.
		player.markFinished();
		// The stop is told to the page that asked for it, not to one shown since.
		final PlayStateListener listener = playStateListener;
		ExecutorManager.getInstance().submitPooled(new Runnable() {
			@Override
			public void run() {
				// release runs on a pool thread, and onPlayStopped is posted only after it
				// returns, so the page hears of the stop once the player has been released.
				player.release();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onPlayStopped(player);
						}
					}
				});
			}
		});
	}

	/** What the surface's player plays, or null. */
	public synchronized PlaybackParams getPlaybackParams(SurfaceView surface) {
		// Returns the player's getItemInfo, so the result comes only from a player still mapped to
		// the surface.
		BasePlayer player = players.get(surface);
		return player == null ? null : player.getItemInfo();
	}

	/** Digital zoom of the window: window is the surface, picture where the whole picture lies over it. */
	public synchronized boolean updateRegion(PlayItem item, boolean enabled, PlayRegion window, PlayRegion picture) {
		// The surface comes from the item's container; zoom state changes only when applyRange
		// returns true, so a failed call leaves isEnlarged as it was.
		BasePlayer player = players.get(item.container.getSurfaceView());
		if (player == null || !player.applyRange(enabled, window, picture)) {
			return false;
		}
		if (enabled) {
			enlarged.add(item.container.getSurfaceView());
		} else {
			enlarged.remove(item.container.getSurfaceView());
		}
		return true;
	}

	/** True while the surface shows a digital zoom. */
	public synchronized boolean isEnlarged(SurfaceView surface) {
		return enlarged.contains(surface);
	}

	/** The fish-eye view's position and zoom for the surface's player. */
	public synchronized boolean setFishEyeParams(SurfaceView surface, FishEyeParams params) {
		BasePlayer player = players.get(surface);
		return player != null && player.prepare(params);
	}

	/** Sets the fish-eye correction mode of the surface's player; 0 is none. */
	public synchronized boolean setFishEyeMode(SurfaceView surface, int mode) {
		BasePlayer player = players.get(surface);
		// The mode is recorded only after the player's seek call accepts it; a failure keeps the
		// previous mode.
		if (player == null || !player.seek(mode)) {
			return false;
		}
		fishEyeModes.put(surface, mode);
		return true;
	}

	/** True while the surface shows a fish-eye correction, where zoom and capture are not offered. */
	public synchronized boolean isFisheyeMode(SurfaceView surface) {
		Integer mode = fishEyeModes.get(surface);
		// A missing entry (never set, or dropped by a stop) and mode 0 both give false; any other
		// stored mode, such as 2, gives true.
		return mode != null && mode != 0;
	}

	/** Starts (stop false) or stops a PTZ movement or lens command at speed. */
	public synchronized boolean ptzControl(SurfaceView surface, boolean stop, int command, int speed) {
		BasePlayer player = players.get(surface);
		return player != null && player.applyState(stop, command, speed);
	}

	/** Goes to, sets or deletes (command 21, 19, 20) a preset of the surface's camera. */
	public synchronized boolean ptzPreset(SurfaceView surface, int command, int preset) {
		BasePlayer player = players.get(surface);
		// command and preset pass through unchanged, with no range check here.
		return player != null && player.playWindow(command, preset);
	}

	/** Ends the recording of the surface's player. */
	public synchronized boolean stopRecord(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.startPlayback();
	}

	/** Starts recording the surface's stream into a new video file. */
	public synchronized boolean startRecord(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.prepareSource();
	}

	/**
	 * A live window cannot pause; pausing it turns its sound off (BasePlayer.rewind), as voice
	 * talk and the sound button want.
	 */
	public synchronized boolean pause(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.rewind();
	}

	/** Turns the live window's sound back on (BasePlayer.stepFrame). */
	public synchronized boolean resume(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.stepFrame();
	}

	/** Pauses the surface's playback. */
	public synchronized boolean canPause(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.pause();
	}

	public synchronized boolean canResume(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.resume();
	}

	/** Plays the surface's playback one speed step faster. */
	public synchronized boolean speedUp(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.fastForward();
	}

	public synchronized boolean slowDown(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.stepBackward();
	}

	/** Saves the surface's current picture as a JPEG in the pictures folder. */
	public synchronized boolean capture(SurfaceView surface) {
		BasePlayer player = players.get(surface);
		return player != null && player.verifyCache();
	}
}
