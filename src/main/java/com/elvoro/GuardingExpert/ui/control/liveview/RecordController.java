/*
 * Controls local recording for the bound play item. One listener is shared by both toolbars, and
 * setRecording keeps the item's isRecording flag and both RECORD icons in step before notifying
 * recordListener. RecordItemListener calls it after the player accepts a start or stop.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;

/**
 * 本地录像，在手机本地存储
 */
public final class RecordController {
    PlayItem playItem;
    LiveViewHost host;
    Toolbar topToolbar;
    Toolbar bottomToolbar;
    PlayStopListener recordListener;

    public RecordController(LiveViewHost host) {
        this.host = host;

        topToolbar = host.getTopToolbar();
        bottomToolbar = host.getBottomToolbar();

        RecordItemListener listener = new RecordItemListener(this);
        topToolbar.addOnItemClickListener(listener);
        bottomToolbar.addOnItemClickListener(listener);
    }

    /**
     * Both playItem and recordListener must be assigned first, because both are used without null
     * checks.
     */
    final void setRecording(boolean state) {
        playItem.params.isRecording = state;
        topToolbar.setItemSelected(ToolbarItemId.RECORD, state);
        bottomToolbar.setItemSelected(ToolbarItemId.RECORD, state);
        recordListener.onPlayStopRequested(playItem);
    }
}
