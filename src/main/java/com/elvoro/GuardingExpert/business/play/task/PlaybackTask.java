/*
 * Plays back recordings stored on a device that is reached by logging in through
 * DeviceLoginManager, rather than through the cloud stream servers. checkNetworkReady connects,
 * and for login type 1 also logs in, then can confirm that recordings exist in the range. It
 * builds a TimedPlaybackSession with the channel's bitrate when one is set, starts the engine and
 * sets up quality state. release stops the engine and releases the device login.
 */
package com.elvoro.GuardingExpert.business.play.task;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.playback.control.ControllerFactory;
import com.elvoro.GuardingExpert.business.playback.control.session.TimedPlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan;
import com.elvoro.GuardingExpert.business.playback.PlaybackQualityManager;
import com.elvoro.GuardingExpert.business.record.LocalRecordSearcher;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;

import java.util.Calendar;

/**
 * 回放播放任务
 */
public final class PlaybackTask extends BasePlayer {
    /**
     * Set to true after the engine starts and quality state is set up; release sets it back to
     * false.
     */
    private boolean started = false;

    /**
     * The range is copied by instant, as in the other playback task; active makes
     * checkNetworkReady look up local recordings first.
     */
    public PlaybackTask(SurfaceView surface, DeviceInfo item, ChannelEntity itemInfo, Calendar startTime, Calendar endTime, boolean active, Handler handler) {
        super(surface, item, itemInfo, handler);

        this.startTime.setTimeInMillis(startTime.getTimeInMillis());
        this.endTime.setTimeInMillis(endTime.getTimeInMillis());
        this.active = active;
    }

    /**
     * No window control for this playback either; both overrides return false without reporting.
     */
    @Override
    public boolean playWindow(int winMode, int winParam) {
        return false;
    }

    @Override
    public boolean applyState(boolean start, int option, int value) {
        return false;
    }


    @Override
    public synchronized boolean checkNetworkReady() {
        if (!super.checkNetworkReady()) {
            return false;
        }

        // Checked before connecting, so a finished task never opens a login.
        if (isFinished()) {
            return false;
        }
        // A failed connection returns false with no error reported here.
        if (!DeviceLoginManager.getInstance().connectDevice((DeviceInfo) this.item)) {
            return false;
        }
        // Only login type 1 triggers the additional asynchronous login.
        if (((DeviceInfo) this.item).loginType == 1) {
            DeviceLoginManager.getInstance().loginAsync((DeviceInfo) this.item);
        }

        // If the task is finished at this point, the login just obtained is released before
        // returning so it is not left open.
        if (isFinished()) {
            DeviceLoginManager.getInstance().releaseLogin((DeviceInfo) this.item);
            return false;
        }

        DeviceInfo item = (DeviceInfo) this.item;
        ChannelEntity itemInfo = (ChannelEntity) this.itemInfo;

        if (active) {
            // The range is checked against the logged-in user id; the requested end time is passed
            // on without clamping.
            boolean rangeChecked = LocalRecordSearcher.getInstance().check(item.userId, itemInfo, startTime, endTime);
            if (!rangeChecked) {
                return false;
            }
        }

        // The session identifies the device only by the login's user id.
        ItemParams item_params = new ItemParams(item.userId);

        TimedSpan index_span = new TimedSpan(itemInfo.channelType, itemInfo.channelNo, itemInfo.getStreamType());

        TimedPlaybackSession playbackSession = new TimedPlaybackSession(surface.getHolder(), item_params, index_span, startTime, endTime);
        playbackSession.ready = SystemConfig.getInstance().isHardDecode();

        // A null bitrate leaves the session's default quality in place.
        EncodedBitrate quality = itemInfo.encodedBitrate;
        if (quality != null) {
            playbackSession.setQuality(true, quality);
        }

        engine = ControllerFactory.create(playbackSession);

        if (!engine.start()) {
            ErrorManager.getInstance().report(engine.getStatus());
            return false;
        }

        // Quality state is set up only after the engine has started, so a failed start leaves it
        // untouched.
        PlaybackQualityManager.getInstance().initQualityState(item, itemInfo);
        started = true;
        engine.setStopCallback(readyNotifier);
        engine.setProgressCallback(positionNotifier);
        engine.setCompletionCallback(completionNotifier);

        return true;
    }

    /**
     * Releases the device login even when the engine never started, matching connectDevice being
     * called before any later failure.
     */
    @Override
    public synchronized void release() {
        super.release();

        markFinished();
        if (engine != null) {
            engine.stop();
            engine = null;
        }

        if (started) {
            started = false;
        }

        DeviceLoginManager.getInstance().releaseLogin((DeviceInfo) item);
    }
}
