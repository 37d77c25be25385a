/*
 * Implements the voice talk handler for the live view fragment by pausing and resuming playback:
 * starting talk pauses the given window's player and stopping talk resumes it, each only for a
 * PLAYING window whose channel type is not 3.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;

final class PlayPauseAdapter implements VoiceTalkHandler {
    final LiveViewFragment fragment;

    PlayPauseAdapter(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void stopTalk() {
        // Pauses every playing window through LiveViewControl.
        fragment.liveViewControl.pausePlaying();
    }

    @Override
    public final boolean tryStartTalk(PlayItem playItem) {
        boolean hasVoiceTalkStarted = false;
        // True only when the pause call succeeds, and isPlaying is cleared to match.
        if (playItem.getState() == PlayState.PLAYING && playItem.params.channelType != 3
                && PlayerManager.getInstance().pause(playItem.container.getSurfaceView())) {
            playItem.params.isPlaying = false;
            hasVoiceTalkStarted = true;
        }
        return hasVoiceTalkStarted;
    }

    @Override
    public final boolean tryStopTalk(PlayItem playItem) {
        boolean hasVoiceTalkStopped = true;
        if (playItem.getState() == PlayState.PLAYING && playItem.params.channelType != 3
                && PlayerManager.getInstance().resume(playItem.container.getSurfaceView())) {
            playItem.params.isPlaying = true;
        } else {
            hasVoiceTalkStopped = false;
        }
        return hasVoiceTalkStopped;
    }
}
