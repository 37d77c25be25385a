/*
 * Callback that IdleWatchTask fires after over 8000 ms without markUpdate.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface IdleListener {

    public void onIdle();
}
