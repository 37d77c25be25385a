/*
 * Callback through which PtzTask hands back each command's result, on the thread that ran the
 * task.
 */
package com.elvoro.GuardingExpert.business.ptz.task;

/**
 * Told when a PTZ command has gone to the device: the command, whether it stopped the movement,
 * whether it succeeded, and the error when it did not (0 otherwise).
 */
public interface PtzTaskListener {
	void onArrowActionFinished(int command, boolean stop, boolean succeeded, int errorCode);
}
