/*
 * Callback interface with one no-argument method, invoke, passed to setStopCallback.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

public interface VoidCallback
{
    public abstract void invoke();

}
