/*
 * Handles player errors on the live view page by stopping a recording that was running on the
 * failed player, then clearing the window's recording flag, its record frame and the record
 * toolbar item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.play.task.ErrorListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;

final class RecordStateAdapter implements ErrorListener {
    final LiveViewControl owner;

    RecordStateAdapter(LiveViewControl control) {
        owner = control;
    }

    @Override
    public final void onError(BasePlayer errorWindowInfo) {
        // Nothing changes unless the live view page is showing, the player was recording and
        // stopRecord succeeds.
        if (BaseFragment.currentPage != BaseFragment.PAGE_LIVE_VIEW
                || !errorWindowInfo.getItemInfo().isRecording
                || !PlayerManager.getInstance().stopRecord(errorWindowInfo.surface)) {
            return;
        }

        PlayItem item = null;
        // The window is found by surface identity.
        for (PlayItem playItem : owner.windows) {
            if (playItem.container.getSurfaceView() == errorWindowInfo.surface) {
                item = playItem;
                break;
            }
        }

        item.params.isRecording = false;

        item.container.setRecordFrameVisible(false);

        if (errorWindowInfo.surface == item.container.getSurfaceView()) {
            owner.fragment.getToolbar().setItemSelected(ToolbarItemId.RECORD, false);
        }
    }
}
