/*
 * Keeps a window's recording flag, the toolbar record item and the window's record frame in step.
 * The constructor registers RecordListener for toolbar clicks and passes a RecordStateListener to
 * PlayerManager.setErrorListener, so player errors can end a recording.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

public final class RecordController {
    PlayItem currentWindow;
    PlaybackFragment fragment;
    Toolbar toolbar;

    public RecordController(PlaybackFragment fragment, Toolbar toolBar) {
        this.fragment = fragment;
        this.toolbar = toolBar;
        RecordListener listener = new RecordListener(this);
        this.toolbar.addOnItemClickListener(listener);
        PlayerManager.getInstance().setErrorListener(new RecordStateListener(this));
    }

    public final void setRecordState(PlayItem item, boolean isRecord) {
        // When params is null the flag is skipped, but the toolbar and frame still update.
        // item.container must not be null.
        if (item.params != null) {
            item.params.isRecording = isRecord;
        }
        this.toolbar.setItemChecked(ToolbarItemId.RECORD, isRecord);
        item.container.setRecordFrameVisible(isRecord);
    }
}
