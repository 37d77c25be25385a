/*
 * Ends a recording when the player reports an error, but only while the fragment is in playback
 * mode and the failing player's item is recording. After PlayerManager confirms the stop, it
 * clears the flag and hides the record frame on the window that owns the player.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.play.task.ErrorListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;

final class RecordStateListener implements ErrorListener {
    final RecordController controller;

    RecordStateListener(RecordController rc) {
        this.controller = rc;
    }

    @Override
    public final void onError(BasePlayer player) {
        if (BaseFragment.currentMode == BaseFragment.MODE_PLAYBACK && player.getItemInfo().isRecording) {
            if (PlayerManager.getInstance().stopRecord(player.surface)) {
                // The window is looked up from the player through the fragment's player
                // controller, and its params and container are used directly.
                PlayItem item = this.controller.fragment.getPlayerController().findItem(player);
                item.params.isRecording = false;
                item.container.setRecordFrameVisible(false);
                // The toolbar item is unchecked only when the player's surface is the same object
                // as the found window's surface view.
                if (player.surface == item.container.getSurfaceView()) {
                    this.controller.toolbar.setItemChecked(ToolbarItemId.RECORD, false);
                }
            }
        }
    }
}
