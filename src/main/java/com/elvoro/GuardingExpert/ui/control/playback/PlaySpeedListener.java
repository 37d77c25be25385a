/*
 * Opens or closes speed mode when the toolbar speed item is clicked. It acts only when the
 * selected window is PLAYING and its params are not a PlaybackStream, and it toggles based on the
 * item's current checked state. Storing the window in controller.currentWindow is what later lets
 * applySpeed reach the player.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class PlaySpeedListener implements OnToolbarItemClickListener {
    final PlaySpeedController controller;

    PlaySpeedListener(PlaySpeedController psc) {
        this.controller = psc;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        if (item.getItemData().id == ToolbarItemId.PLAY_SPEED) {
            // The window is stored even when the checks below reject it, so currentWindow can hold
            // a window that is not playing.
            this.controller.currentWindow = this.controller.fragment.getPlayerSession();
            if (this.controller.currentWindow != null && this.controller.currentWindow.getState() == PlayState.PLAYING && !(this.controller.currentWindow.params instanceof PlaybackStream)) {
                if (this.controller.toolbar.isItemChecked(ToolbarItemId.PLAY_SPEED)) {
                    this.controller.setPlaySpeedEnabled(false);
                    return;
                }
                // An active enlargement is stopped on the window's surface before speed mode
                // opens, so the two modes are not on together.
                if (this.controller.toolbar.isItemChecked(ToolbarItemId.ENLARGE)) {
                    this.controller.fragment.getToolbarController().enlargeControls.stopEnlarge(this.controller.currentWindow.container.getSurfaceView());
                }
                this.controller.setPlaySpeedEnabled(true);
            }
        }
    }
}
