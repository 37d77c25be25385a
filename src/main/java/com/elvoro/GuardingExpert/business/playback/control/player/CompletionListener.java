/*
 * Callback interface with a single no-argument method, onComplete, passed to
 * setCompletionCallback.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

public interface CompletionListener
{
    public abstract void onComplete();

}
