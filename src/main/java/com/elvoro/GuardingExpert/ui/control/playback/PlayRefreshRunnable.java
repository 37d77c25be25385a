/*
 * Task that redraws the channel information on a play window from the session's device and params.
 * Both are read from the session when the task runs, not when it is created.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

final class PlayRefreshRunnable implements Runnable {
    final PlaybackFragment fragment;
    final PlayItem liveView;

    PlayRefreshRunnable(PlaybackFragment fragment, PlayItem liveView) {
        this.fragment = fragment;
        this.liveView = liveView;
    }

    @Override
    public final void run() {
        WindowInfoHelper.showChannelInfo(this.liveView, this.liveView.device, this.liveView.params);
    }
}
