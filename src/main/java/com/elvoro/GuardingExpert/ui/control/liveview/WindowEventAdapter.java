/*
 * Handles gestures on the window container: a long press starts a drag and, for a window with a
 * channel, shows the delete area; the drag end either deletes the selected window's channel or
 * finishes the drag. It also switches the grid mode, including a toggle between one window and the
 * last mode, and forwards window swaps. Deleting and mode changes both end with refreshPages and
 * loadPage so the visible page matches the memory channel cache.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.OnWindowEventListener;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;

final class WindowEventAdapter implements OnWindowEventListener {
    final LiveViewControl owner;

    WindowEventAdapter(LiveViewControl control) {
        owner = control;
    }

    @Override
    public final void onItemLongClick(PlayItemContainer containerView) {
        // A drag is prepared for every long press; empty windows can be dragged but get no delete
        // area.
        owner.prepareDrag();

        if (containerView.hasPlayingChannel()) {
            owner.fragment.showDeleteArea();
            owner.fragment.setDeleteMode(true);
            owner.deleteButton.setBackgroundResource(R.drawable.delete_dis);
            owner.fragment.getToolbarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRefreshRequested() {
        // The delete area is hidden and delete mode ended whether or not the window was dropped on
        // it.
        owner.fragment.hideDeleteArea();
        owner.fragment.setDeleteMode(false);

        if (owner.isInDeleteArea) {
            final PlayItem item = owner.getItem();
            // The channel to delete is found by matching the player's params: device id, channel
            // number and channel type for type 0, serial and channel number for type 1.
            PlaybackParams oldParams = PlayerManager.getInstance()
                    .getPlaybackParams(item.container.getSurfaceView());
            MemoryChannel deletedMemChannel = null;
            for (MemoryChannel channel : MemoryChannelCache.getInstance()
                    .getChannels()) {
                if (channel.getType() == 0) {
                    if (channel.getDeviceId() == oldParams.deviceId && channel.getChannelNo() == oldParams.channelNo
                            && channel.getChannelType() == oldParams.channelType) {
                        deletedMemChannel = channel;
                        break;
                    }
                } else if (channel.getType() == 1) {
                    if (channel.getName().equals(oldParams.deviceSerial)
                            && channel.getChannelNo() == oldParams.channelNo) {
                        deletedMemChannel = channel;
                        break;
                    }
                }
            }

            // The window is stopped before its channel leaves the cache, and pages are then
            // recounted without clearing the cache.
            owner.stopWindow(item);
            MemoryChannelCache.getInstance()
                    .removeChannel(deletedMemChannel);
            owner.fragment.onPagesRefreshed(owner.refreshPages(false));

            // The current page is reloaded only when the page count changed.
            if (owner.hasMorePages) {
                owner.loadPage(owner.windowContainer.getCurrentPage());
            }
        } else {
            owner.finishDrag(owner.fragment.isLocked());
        }
    }

    @Override
    public final void onWindowModeChanged(PlayItemContainer containerView, int lastCount,
                                          int currCount) {
        // -1 asks for a toggle: from a multi-window mode it remembers that mode and shows one
        // window; from one window it returns to the remembered mode. From mode 3 it saves 3 and
        // goes to 1; the next toggle restores 3.
        if (currCount == -1) {
            if (1 != lastCount) {
                owner.windowContainer.setLastWindowMode(lastCount);
                owner.windowContainer.setWindowMode(1);
                owner.fragment.updateWindowMode(1);
            } else {
                owner.windowContainer.setWindowMode(owner.windowContainer.getLastWindowMode());
                owner.fragment.updateWindowMode(owner.windowContainer.getLastWindowMode());
            }
            // Only the toggle saves the mode to SystemConfig; an explicit count is not persisted.
            SystemConfig.getInstance().setWindowMode(owner.windowContainer.getWindowMode());
        } else {
            owner.windowContainer.setWindowMode(currCount);
            owner.fragment.updateWindowMode(currCount);
        }

        owner.fragment.onWindowModeSwitched();
        // A locked host clears the cached channels during the recount; the selected window's page
        // is loaded next, so selection 5 in mode 2 loads page 1.
        owner.fragment.onPagesRefreshed(owner.refreshPages(owner.fragment.isLocked()));
        /* Reload the page that holds the selected window */
        owner.loadPage(
                owner.getSelectedIndex() / (owner.windowContainer.getWindowMode()
                        * owner.windowContainer.getWindowMode()));

        owner.fragment.refreshControls();
    }

    @Override
    public final void onWindowSwapped(PlayItemContainer sourceContainerView, PlayItemContainer destContainerView) {
        // Swapping is done by the base control.
        owner.swapWindows(sourceContainerView, destContainerView);
    }
}
