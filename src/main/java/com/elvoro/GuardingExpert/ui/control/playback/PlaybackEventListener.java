/*
 * Relays playback position ticks from a player to the time bar, so the bar follows the video of
 * the selected session while it plays. Each tick passes a chain of guards before
 * PlaybackTimeBarController.updateTime receives the player's position.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.play.task.PositionListener;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;

final class PlaybackEventListener implements PositionListener {
    final PlaybackTimeBarController controller;

    PlaybackEventListener(PlaybackTimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPositionChanged(BasePlayer player) {
        // Ticks that arrive while another page is shown are dropped.
        if (BaseFragment.currentPage == BaseFragment.playbackPage) {
            PlayItem activePlayItem = controller.fragment.getPlayerSession();
            Object playerSurface = player.surface;
            Object activeSurface = activePlayItem.container.getSurfaceView();
            // This is a reference comparison: only the player drawing into the active session's
            // surface view may move the bar, and every other player is ignored.
            if (playerSurface == activeSurface) {
                // Skip updates while the user is dragging the time bar
                if (!controller.timeBar.getTouchDownFlag()) {
                    PlayState playState = activePlayItem.getState();
                    PlayState playingState = PlayState.PLAYING;
                    // Paused, idle or requesting sessions leave the bar where it is.
                    if (playState == playingState) {
                        long timestamp = player.getItemInfo().position;
                        controller.updateTime(timestamp);
                    }
                }
            }
        }
    }
}
