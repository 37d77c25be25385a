package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class CaptureLogRunnable implements Runnable {
    final PlaybackFragment fragment;
    final PlayItem liveView;
    final ChannelEntity channelInfo;

    CaptureLogRunnable(PlaybackFragment fragment, PlayItem liveView, ChannelEntity channelInfo) {
        this.fragment = fragment;
        this.liveView = liveView;
        this.channelInfo = channelInfo;
    }

    @Override
    public final void run() {
        // The error code is read when the task runs, so it is the reporter's last code at that
        // moment. liveView.device and channelInfo must be non-null.
        ErrorDialogs.show(this.liveView, this.liveView.device.getName(), this.channelInfo.channelName,
                ErrorManager.getInstance().getLastError(), false);
    }
}
