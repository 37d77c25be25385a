/*
 * Wires the STOP_ALL button on both toolbars, through one shared listener, to stopAllHandler.
 * applyPlayingState lets callers pass the playing state back to the host.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.Toolbar;

/**
 * 全部播放/全部停止
 */
public final class StopAllController {

    LiveViewHost host;

    /**
     * Must be assigned before the first STOP_ALL click, because the listener calls it without a
     * check.
     */
    StopAllHandler stopAllHandler;

    private Toolbar topToolbar;

    private Toolbar bottomToolbar;

    public StopAllController(LiveViewHost host) {
        this.host = host;

        this.topToolbar = host.getTopToolbar();
        this.bottomToolbar = host.getBottomToolbar();

        StopAllItemListener listener = new StopAllItemListener(this);

        topToolbar.addOnItemClickListener(listener);
        bottomToolbar.addOnItemClickListener(listener);
    }

    public final void applyPlayingState(boolean isPlaying) {
        host.updateStopAllState(isPlaying);
    }
}
