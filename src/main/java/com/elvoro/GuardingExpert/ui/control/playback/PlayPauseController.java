package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * The PlayPause button controller
 */
public final class PlayPauseController {
    private Toolbar toolbar;
    PlayItem liveView;
    PlaybackFragment fragment;

    /**
     * constructor method, do the playout button initialize
     * 
     * @param fragment the parent
     * @param toolbar the Toolbar
     */
    public PlayPauseController(PlaybackFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;

        // The listener is registered as soon as the controller is built.
        this.toolbar.addOnItemClickListener(new PlayPauseListener(this));
    }

    /**
     * liveView, its channel and its device must be set before this is called. The error code is
     * the reporter's last one at call time.
     */
    final void handlePlayFailure() {
        ErrorDialogs.show(this.liveView, this.liveView.device.getName(), this.liveView.params.channelName,
                ErrorManager.getInstance().getLastError(), false);
    }

    /**
     * The callback method of play state changed
     * 
     * @param liveView the play item
     */
    public final void onPlayStateChanged(PlayItem liveView) {
        // if the play state is pause, set the button to play mode
        if (liveView.getState() == PlayState.PAUSE) {
            // Only PAUSE selects the item; every other state, including playing, clears it.
            this.toolbar.setItemSelected(ToolbarItemId.PLAY_PAUSE, true);
        } else {
            this.toolbar.setItemSelected(ToolbarItemId.PLAY_PAUSE, false);
        }
    }
}
