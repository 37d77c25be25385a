/*
 * Routes clicks on the playback toolbar by item id. The stop-all tool calls stopAll(true) on the
 * player controller, and every other id falls through with no action here.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;

final class ToolbarItemListener implements OnToolbarItemClickListener {
    final PlaybackToolbarManager toolbarManager;

    ToolbarItemListener(PlaybackToolbarManager manager) {
        this.toolbarManager = manager;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem menuItem) {
        ToolbarItemId toolbarId = menuItem.getItemData().id;
        switch (toolbarId) {
            case STOP_ALL:
                toolbarManager.fragment.getPlayerController().stopAll(true);
                break;
            default:
                break;
        }
    }
}
