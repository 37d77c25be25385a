/*
 * Handles the two time-bar callbacks for playback. A time change while scrolling refreshes the
 * displayed date. A picked time restarts playback of the active session at that point, after being
 * clamped to the span of the session's record files.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.cache.PlaybackChannelCache;
import com.elvoro.GuardingExpert.entity.FrameInfo;
import com.elvoro.GuardingExpert.entity.PlaybackMemoryChannel;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.TimeBarCallback;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

import java.util.Calendar;
import java.util.LinkedList;

final class PlaybackTimeListener implements TimeBarCallback {
    final PlaybackTimeBarController controller;

    PlaybackTimeListener(PlaybackTimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTimeChanged(long timeMillis) {
        // currentDate is a single Date held by the controller and reused on each change, so it is
        // mutated here rather than replaced.
        this.controller.currentDate.setTime(timeMillis);
        controller.fragment.getControlsController().updateTime(controller.currentDate);
    }

    @Override
    public final void onTimePicked(Calendar selectedTime) {
        PlayItem activePlayItem = controller.fragment.getPlayerSession();
        // Nothing happens for an idle session, a session without params, or one with no record
        // files.
        if (activePlayItem.getState() != PlayState.IDLE) {
            PlaybackParams playbackParams = activePlayItem.params;
            if (playbackParams != null) {
                LinkedList<FrameInfo> frameList = playbackParams.getRecordFiles();
                if (frameList != null && frameList.size() != 0) {
                    // The recording state on the toolbar is switched off before the new playback
                    // request.
                    controller.fragment.getToolbarController().playControls.setRecordState(
                            activePlayItem, false);
                    FrameInfo firstFrame = frameList.getFirst();
                    long startTime = firstFrame.getStartTime().getTimeInMillis();
                    FrameInfo lastFrame = frameList.getLast();
                    long endTime = lastFrame.getEndTime().getTimeInMillis();
                    long currentTime = selectedTime.getTimeInMillis();
                    // Keep the picked time inside the recorded range
                    if (currentTime < startTime) {
                        currentTime = startTime;
                    } else if (currentTime >= endTime) {
                        // Example: files spanning 10:00:00 to 10:30:00 and a pick of 10:45:00 give
                        // 10:29:55, five seconds before the last file ends; a pick of 09:50:00
                        // becomes 10:00:00.
                        currentTime = endTime - 5000L;
                    }
                    PlaybackMemoryChannel playbackChannel =
                            PlaybackChannelCache.getInstance().findChannel(activePlayItem);
                    // While the session is REQUEST_PLAYING, PlaybackEventListener skips position
                    // ticks, because it only updates the bar for PLAYING sessions.
                    activePlayItem.setState(PlayState.REQUEST_PLAYING);
                    controller.fragment.getPlayerController().startPlayback(
                            activePlayItem, playbackChannel, currentTime);
                }
            }
        }
    }
}
