/*
 * Defines the single callback through which a player reports its playback position.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

/**
 * Receives the playback position as a long time value.
 */
public interface ProgressCallback
{
    public abstract void onProgress(long time);

}
