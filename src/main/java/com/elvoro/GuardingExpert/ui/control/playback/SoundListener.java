/*
 * Turns sound on or off for the selected window when the toolbar sound item is clicked, but only
 * while that window is PLAYING or PAUSE. The window's soundOn flag picks the direction. Turning
 * off calls PlayerManager.pause on the surface and, on success, clears soundOn and unchecks the
 * item. Turning on goes through SoundController.canToggleSound and checks the item on success.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class SoundListener implements OnToolbarItemClickListener {
    final SoundController controller;

    SoundListener(SoundController sc) {
        this.controller = sc;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        if (item.getItemData().id == ToolbarItemId.SOUND) {
            this.controller.currentWindow = this.controller.fragment.getPlayerSession();
            if (this.controller.currentWindow != null && (this.controller.currentWindow.getState() == PlayState.PLAYING || this.controller.currentWindow.getState() == PlayState.PAUSE)) {
                if (this.controller.currentWindow.params.soundOn) {
                    boolean result;
                    if (this.controller.currentWindow.getState() != PlayState.PLAYING && this.controller.currentWindow.getState() != PlayState.PAUSE) {
                        result = false;
                    } else if (this.controller.currentWindow.params.channelType == 3) {
                        result = false;
                    } else if (PlayerManager.getInstance().pause(this.controller.currentWindow.container.getSurfaceView())) {
                        this.controller.currentWindow.params.soundOn = false;
                        result = true;
                    } else {
                        result = false;
                    }
                    // On failure the method returns without changing the toolbar item or soundOn,
                    // so the UI keeps showing the previous sound state.
                    if (result) {
                        this.controller.toolbar.setItemChecked(ToolbarItemId.SOUND, false);
                        return;
                    }
                    return;
                } else if (SoundController.canToggleSound(this.controller.currentWindow)) {
                    this.controller.toolbar.setItemChecked(ToolbarItemId.SOUND, true);
                }
            }
        }
    }
}
