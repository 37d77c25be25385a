/*
 * Callback LiveViewControl invokes for each window it stops or pauses.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

/**
 * Stop window callback
 */
public interface WindowStopListener {
    public abstract void onWindowStop(PlayItem item);
}
