/*
 * Live-view player whose engine is created in checkNetworkReady. After the base connectivity check
 * it logs in to the device, builds a LiveSession on the surface holder, makes an engine through
 * ControllerFactory and starts it, retrying once on stream type 0 for some failure codes. release
 * undoes this by stopping the engine and dropping the login. Pause, resume, fastForward and
 * stepBackward always return false. checkNetworkReady and release are synchronized on the player,
 * so release waits for any setup in progress to finish.
 */
package com.elvoro.GuardingExpert.business.play.task;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.playback.control.ControllerFactory;
import com.elvoro.GuardingExpert.business.playback.control.session.LiveSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan;
import com.elvoro.GuardingExpert.business.session.SessionManager;
import com.elvoro.GuardingExpert.business.media.quality.QualityManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class LocalPlayer extends BasePlayer {
    /**
     * True once a start has succeeded and bindSource has run; release clears it.
     */
    private boolean sourceBound = false;

    public LocalPlayer(SurfaceView surfaceView, DeviceInfo deviceInfo, ChannelEntity channelInfo, Handler handler) {
        super(surfaceView, deviceInfo, channelInfo, handler);
    }

    /**
     * Called only after engine.start() succeeds, so QualityManager registers and opens only
     * channels whose engine started.
     */
    private void bindSource(DeviceInfo deviceInfo, ChannelEntity channelInfo) {
        this.sourceBound = true;
        QualityManager.getInstance().registerChannel(deviceInfo, channelInfo);
        QualityManager.getInstance().openChannel(deviceInfo, channelInfo);
    }

    @Override
    public final boolean playWindow(int position, int speed) {
        if (this.engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        if (!this.engine.ptzControl(position, speed)) {
            ErrorManager.getInstance().report(this.engine.getStatus());
            return false;
        }
        return true;
    }

    @Override
    public final synchronized boolean checkNetworkReady() {
        if (!super.checkNetworkReady()) {
            return false;
        }
        // Checked both before and after login, so a markFinished from another thread aborts the
        // connect; the code reported is 0.
        if (isFinished()) {
            ErrorManager.getInstance().report(0);
            return false;
        }
        if (!DeviceLoginManager.getInstance().connectDevice((DeviceInfo) this.item)) {
            return false;
        }
        // Login type 1 additionally starts an asynchronous login after the connect.
        if (((DeviceInfo) this.item).loginType == 1) {
            DeviceLoginManager.getInstance().loginAsync((DeviceInfo) this.item);
        }
        if (isFinished()) {
            // The connect has already succeeded, so its login is released before giving up.
            DeviceLoginManager.getInstance().releaseLogin((DeviceInfo) this.item);
            ErrorManager.getInstance().report(0);
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) this.item;
        ChannelEntity channelInfo = (ChannelEntity) this.itemInfo;
        SessionManager.getInstance();
        // The hardware-decode setting goes onto the session as its ready flag.
        boolean decoderReady = SystemConfig.getInstance().isHardDecode();
        ItemParams params = new ItemParams(deviceInfo.userId);
        TimedSpan interval = new TimedSpan(channelInfo.channelType, channelInfo.channelNo, channelInfo.getStreamType());
        SessionBase session = new LiveSession(this.surface.getHolder(), params, interval);
        session.ready = decoderReady;
        this.engine = ControllerFactory.create(session);
        if (this.engine.start()) {
            bindSource(deviceInfo, channelInfo);
            return true;
        }
        // The retry applies only when stream type 1 failed with one of the listed statuses. For
        // example, status 404 on type 1 updates and reopens the channel in QualityManager, sets
        // the stream type and interval.end to 0, then starts a new engine; if that start also
        // fails, its status is reported.
        if (channelInfo.getStreamType() == 1) {
            int status = this.engine.getStatus();
            // For these error codes, retry once with stream type 0
            if (23 == status
                    || 29 == status
                    || 404 == status
                    || 410 == status
                    || 416 == status
                    || 91 == status) {
                QualityManager.getInstance().updateChannel(channelInfo);
                QualityManager.getInstance().openChannel(deviceInfo, channelInfo);
                channelInfo.setStreamType(0);
                interval.end = 0;
                SessionBase retrySession = new LiveSession(this.surface.getHolder(), params, interval);
                retrySession.ready = decoderReady;
                this.engine = ControllerFactory.create(retrySession);
                if (this.engine.start()) {
                    bindSource(deviceInfo, channelInfo);
                    return true;
                }
            }
        }
        // Reports the status of whichever engine was tried last.
        ErrorManager.getInstance().report(this.engine.getStatus());
        return false;
    }

    @Override
    public final boolean applyState(boolean enabled, int state, int scale) {
        if (this.engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        if (!this.engine.setZoomWindow(enabled, state, scale)) {
            ErrorManager.getInstance().report(this.engine.getStatus());
            return false;
        }
        return true;
    }

    /**
     * These four return false without touching the engine or reporting an error.
     */
    @Override
    public final boolean pause() {
        return false;
    }

    @Override
    public final boolean resume() {
        return false;
    }

    @Override
    public final boolean fastForward() {
        return false;
    }

    @Override
    public final boolean stepBackward() {
        return false;
    }

    @Override
    public final synchronized void release() {
        super.release();
        markFinished();
        if (this.engine != null) {
            this.engine.stop();
            this.engine = null;
            if (this.sourceBound) {
                this.sourceBound = false;
            }
            DeviceLoginManager.getInstance().releaseLogin((DeviceInfo) this.item);
        }
    }
}
