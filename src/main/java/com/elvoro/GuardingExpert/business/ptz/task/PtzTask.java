/*
 * Wraps one PTZ request as a dispatcher Condition: check forwards it to PlayerManager.ptzControl,
 * reports the outcome to the listener and returns the same success flag to the dispatcher.
 */
package com.elvoro.GuardingExpert.business.ptz.task;

import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.dispatch.Condition;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * One PTZ command for the player of a surface, run by EventDispatcher off the main thread: start
 * or stop movement command at speed.
 */
public final class PtzTask extends Condition {
	private final SurfaceView surface;
	private final boolean stop;
	private final int command;
	private final int speed;
	private final PtzTaskListener listener;

	public PtzTask(SurfaceView surface, boolean stop, int command, int speed, PtzTaskListener listener) {
		this.surface = surface;
		this.stop = stop;
		this.command = command;
		this.speed = speed;
		this.listener = listener;
	}

	@Override
	public boolean check() {
		boolean succeeded = PlayerManager.getInstance().ptzControl(surface, stop, command, speed);
		// The listener is called on the thread running check and must not be null; the last error
		// is read only on failure, right after the failing call, and 0 is sent on success.
		listener.onArrowActionFinished(command, stop, succeeded, succeeded ? 0 : ErrorManager.getInstance().getLastError());
		return succeeded;
	}
}
