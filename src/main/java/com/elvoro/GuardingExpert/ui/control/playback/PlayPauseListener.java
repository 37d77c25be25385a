/*
 * Toggles the active playback window between playing and paused when the toolbar's play/pause item
 * is clicked. Each click re-reads the selected window into the controller's liveView and asks the
 * shared PlayerManager whether that window's surface can pause or resume. Only when that check
 * succeeds does it change the window state, notify the controller, adjust the speed controls and
 * show a status overlay. When the player refuses, the controller's failure handler runs and the
 * window state is left unchanged.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class PlayPauseListener implements OnToolbarItemClickListener {
    final PlayPauseController controller;

    PlayPauseListener(PlayPauseController ppc) {
        this.controller = ppc;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        if (item.getItemData().id == ToolbarItemId.PLAY_PAUSE) {
            // The session is fetched again on every click, so the action always targets the window
            // selected now and not one from an earlier click.
            this.controller.liveView = this.controller.fragment.getPlayerSession();
            // A missing window, or one in any state other than PLAYING or PAUSE, makes the click a
            // no-op.
            if (this.controller.liveView != null && (this.controller.liveView.getState() == PlayState.PLAYING || this.controller.liveView.getState() == PlayState.PAUSE)) {
                if (this.controller.liveView.getState() == PlayState.PLAYING) {
                    if (PlayerManager.getInstance().canPause(this.controller.liveView.container.getSurfaceView())) {
                        // The state must be set to PAUSE before resetSpeedOnStop runs. That method
                        // closes speed mode for any non-PLAYING session, so on this path it always
                        // closes it.
                        this.controller.liveView.setState(PlayState.PAUSE);
                        this.controller.onPlayStateChanged(this.controller.liveView);
                        this.controller.fragment.getToolbarController().qualityControls.resetSpeedOnStop(this.controller.liveView);
                        this.controller.fragment.getToolbarController().qualityControls.updateSpeedAlpha(this.controller.liveView);
                        WindowInfoHelper.showStatus(this.controller.liveView, this.controller.liveView.device.getName(), this.controller.liveView.params.channelName, R.string.kPausing, false);
                        return;
                    }
                    this.controller.handlePlayFailure();
                } else if (this.controller.liveView.getState() == PlayState.PAUSE) {
                    if (PlayerManager.getInstance().canResume(this.controller.liveView.container.getSurfaceView())) {
                        this.controller.liveView.setState(PlayState.PLAYING);
                        this.controller.onPlayStateChanged(this.controller.liveView);
                        // updateSpeedAlpha re-enables the speed item at full opacity after
                        // resuming, unless the window's params are a PlaybackStream.
                        this.controller.fragment.getToolbarController().qualityControls.updateSpeedAlpha(this.controller.liveView);
                        WindowInfoHelper.showChannelInfo(this.controller.liveView, this.controller.liveView.device, this.controller.liveView.params);
                        return;
                    }
                    this.controller.handlePlayFailure();
                }
            }
        }
    }
}
