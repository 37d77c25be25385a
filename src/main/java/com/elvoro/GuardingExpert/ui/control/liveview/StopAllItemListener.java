/*
 * Toggles all playback from the STOP_ALL toolbar button.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;

final class StopAllItemListener implements OnToolbarItemClickListener {
    final StopAllController owner;

    StopAllItemListener(StopAllController stopAllController) {
        this.owner = stopAllController;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem menuItem) {
        if (menuItem.getItemData().id == ToolbarItemId.STOP_ALL) {
            StopAllController stopAllController = this.owner;
            // The host decides the direction: if even one item is playing, everything stops; only
            // when none is playing does the click start all of them.
            if (stopAllController.host.isAnyPlaying()) {
                stopAllController.stopAllHandler.stopAll();
            } else {
                stopAllController.stopAllHandler.startAll();
            }
        }
    }
}
