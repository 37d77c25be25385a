/*
 * Handles the stop-all and start-all commands for the live view fragment, keeping the stop-all
 * switch, the normal and fullscreen toolbars and the window control in step.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;

final class FullscreenStopAdapter implements StopAllHandler {
    final LiveViewFragment fragment;

    FullscreenStopAdapter(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void stopAll() {
        // Stops only when some window is not idle or the memory channel cache still holds
        // channels, so a press with nothing to stop changes neither the switch nor the toolbars.
        if (!fragment.liveViewControl.isAllIdle() || MemoryChannelCache.getInstance()
                .count() > 0) {
            fragment.stopAllSwitch.setChecked(true);

            fragment.host.getToolbar().setItemSelected(ToolbarItemId.STOP_ALL, fragment.allStopped);
            fragment.host.getFullscreenToolbar().setItemSelected(ToolbarItemId.STOP_ALL, fragment.allStopped);
            fragment.liveViewControl.stopAll();
        }
    }

    @Override
    public final void startAll() {
        fragment.stopAllSwitch.setChecked(false);

        fragment.host.getToolbar().setItemSelected(ToolbarItemId.STOP_ALL, fragment.allStopped);
        fragment.host.getFullscreenToolbar().setItemSelected(ToolbarItemId.STOP_ALL, fragment.allStopped);

        // Starting rebuilds the pages, clearing the cache when allStopped is set, hands the layout
        // result to the host, then loads page 0.
        fragment.host.onPagesRefreshed(fragment.liveViewControl.refreshPages(fragment.allStopped));
        fragment.liveViewControl.loadPage(0);

    }
}
