/*
 * Receives player callbacks from PlayerManager and maps each back to the window whose surface the
 * player draws on. A start result sets the window to PLAYING with channel info, or to PLAY_FAIL
 * with an error and a refresh icon; a stop sets it to IDLE and restores the add-channel view.
 * currentWindow holds the window found by the latest callback and is reset at the start of each
 * search. The host is told of successful plays, of stops and of stops of the selected window.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

import com.elvoro.GuardingExpert.business.common.PlayStateListener;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;

final class PlayStateAdapter implements PlayStateListener {
    final LiveViewControl owner;
    /**
     * Window found by the latest onPlayResult or onPlayStopped; null when the surface belongs to
     * no window.
     */
    PlayItem currentWindow;

    PlayStateAdapter(LiveViewControl control) {
        owner = control;
        currentWindow = null;
    }

    @Override
    public final void onPlayResult(boolean isStarted, int resultCode, BasePlayer baseItemModel) {
        // A result for a surface that no window holds is ignored.
        currentWindow = null;
        for (PlayItem item : owner.windows) {
            // Windows are matched by surface identity.
            if (item.container.getSurfaceView() == baseItemModel.surface) {
                currentWindow = item;
                break;
            }
        }
        if (currentWindow == null) {
            return;
        }

        currentWindow.container.getProgressBar().setVisibility(View.GONE);
        currentWindow.container.getAddChannelImageView().setVisibility(View.GONE);
        // The window counts as having a channel after either outcome, a failed play included.
        currentWindow.container.setHavePlayingChannel(true);

        if (isStarted) {
            owner.fragment.onPlaySucceeded();
            owner.fragment.refreshToolbarItems();

            currentWindow.setState(PlayState.PLAYING);
            currentWindow.container.getRefreshImageView().setVisibility(View.GONE);
            WindowInfoHelper.showChannelInfo(currentWindow, baseItemModel.getItem(),
                    baseItemModel.getItemInfo());

            // The selected window is passed, which need not be the one that just started.
            owner.fragment.updateSelectedWindow(owner.getItem());
        } else {
            currentWindow.setState(PlayState.PLAY_FAIL);
            WindowInfoHelper.showError(currentWindow, baseItemModel.getItem().getName(),
                    baseItemModel.getItemInfo().channelName,
                    resultCode, false);

            // On failure the surface is hidden and the refresh icon shown.
            currentWindow.container.getSurfaceView().setVisibility(View.INVISIBLE);
            currentWindow.container.getRefreshImageView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starting and pause events need no window change here.
     */
    @Override
    public final void onPlayStarting(BasePlayer baseItemModel) {
    }

    @Override
    public final void onPlayPaused(BasePlayer basePlayer) {
    }

    @Override
    public final void onPlayStopped(BasePlayer baseItemModel) {
        // A window played again at once (another stream) has its new player's result to come.
        if (PlayerManager.getInstance().getPlaybackParams(baseItemModel.surface) != null) {
            return;
        }
        // The host is told before the window is looked up, so it hears of stops even for surfaces
        // no window holds, unless the control reports all windows stopped.
        if (!owner.isAllStopped()) {
            owner.fragment.onWindowStopped();
        }

        currentWindow = null;
        for (PlayItem item : owner.windows) {
            if (item.container.getSurfaceView() == baseItemModel.surface) {
                currentWindow = item;
                break;
            }
        }
        if (currentWindow == null) {
            return;
        }

        currentWindow.setState(PlayState.IDLE);
        currentWindow.container.getProgressBar().setVisibility(View.GONE);
        currentWindow.container.getAddChannelImageView().setVisibility(View.VISIBLE);
        currentWindow.container.getRefreshImageView().setVisibility(View.GONE);
        currentWindow.container.getSurfaceView().setVisibility(View.INVISIBLE);
        currentWindow.container.getWindowInfoText().setText("");
        currentWindow.container.setHavePlayingChannel(false);

        // Only a stop of the selected window triggers onSelectedWindowStopped.
        if (currentWindow == owner.getItem()) {
            owner.fragment.onSelectedWindowStopped();
        }
    }

}
