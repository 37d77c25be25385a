/*
 * Holds the toolbar and fragment used by SoundListener, which handles the sound item clicks.
 * canToggleSound is the turn-on path. It refuses windows that are neither PLAYING nor PAUSE,
 * windows with channelType 3, and cases where PlayerManager.resume on the window's surface returns
 * false. Otherwise it sets soundOn to true.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

public final class SoundController {
    PlayItem currentWindow;
    PlaybackFragment fragment;
    Toolbar toolbar;

    public SoundController(PlaybackFragment fragment, Toolbar toolBar) {
        this.fragment = fragment;
        this.toolbar = toolBar;
        SoundListener listener = new SoundListener(this);
        this.toolbar.addOnItemClickListener(listener);
    }

    static boolean canToggleSound(PlayItem item) {
        // The conditions short-circuit in order, so resume is called only after the state and
        // channel type checks pass. A refused window causes no player call.
        if ((item.getState() != PlayState.PLAYING && item.getState() != PlayState.PAUSE) || item.params.channelType == 3 || !PlayerManager.getInstance().resume(item.container.getSurfaceView())) {
            return false;
        }
        item.params.soundOn = true;
        return true;
    }
}
