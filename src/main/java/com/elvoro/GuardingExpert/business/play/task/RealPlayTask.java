/*
 * Streams live video from a camera registered with the cloud service into a SurfaceView.
 * checkNetworkReady validates the camera, copies its connection details and the stream servers'
 * addresses into parameter objects, and starts an engine built from a SeekSession. It has no time
 * range and no front-device handling, and it attaches no stop, progress or completion callbacks.
 * The pause, resume, fast-forward and step-backward overrides return false, while playWindow and
 * applyState pass through to the engine's PTZ and zoom-window calls. release stops the engine and
 * marks the task finished.
 */
package com.elvoro.GuardingExpert.business.play.task;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.cloud.DeviceValidator;
import com.elvoro.GuardingExpert.business.cloud.ServerConfig;
import com.elvoro.GuardingExpert.business.cloud.ServerConfigManager;
import com.elvoro.GuardingExpert.business.playback.control.ControllerFactory;
import com.elvoro.GuardingExpert.business.playback.control.session.SeekSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;

/**
 * 实时播放任务
 */
public final class RealPlayTask extends BasePlayer {

    /**
     * A live view needs no time range, so only the surface, camera, stream and handler go to the
     * base class.
     */
    public RealPlayTask(SurfaceView surface, CameraInfo item, PlaybackStream itemInfo, Handler handler) {
        super(surface, item, itemInfo, handler);
    }

    /**
     * Trick-play controls do not apply to a live stream; each of these four returns false without
     * reporting.
     */
    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean resume() {
        return false;
    }

    @Override
    public boolean fastForward() {
        return false;
    }

    @Override
    public boolean stepBackward() {
        return false;
    }

    /**
     * Passes winMode and winParam straight to the engine's PTZ control; code 5607 is reported when
     * there is no engine, before a start or after release.
     */
    @Override
    public boolean playWindow(int winMode, int winParam) {
        if (engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        if (!engine.ptzControl(winMode, winParam)) {
            ErrorManager.getInstance().report(engine.getStatus());
            return false;
        }

        return true;
    }

    /**
     * Forwards to the engine's zoom window, with the same 5607 report when no engine exists and
     * the engine's status on failure.
     */
    @Override
    public boolean applyState(boolean start, int option, int value) {
        if (engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }

        if (!engine.setZoomWindow(start, option, value)) {
            ErrorManager.getInstance().report(engine.getStatus());
            return false;
        }

        return true;
    }

    /**
     * Same order as the playback tasks: superclass release, mark finished, then stop and drop the
     * engine so a repeated call does nothing further.
     */
    @Override
    public synchronized void release() {
        super.release();


        markFinished();
        if (engine != null) {
            engine.stop();
            engine = null;
        }

    }

    /**
     * Follows the same checks as range playback but always uses the camera itself, never a front
     * device.
     */
    @Override
    public synchronized boolean checkNetworkReady() {
        if (!super.checkNetworkReady()) {
            return false;
        }

        // A task that is already finished reports code 0 and does not start.
        if (isFinished()) {
            ErrorManager.getInstance().report(0);
            return false;
        }

        ServerConfig info = ServerConfigManager.getInstance().getConfig();
        if (info == null) {
            return false;
        }

        //更新状态信息
        CameraInfo item = (CameraInfo) this.item;
        PlaybackStream itemInfo = (PlaybackStream) this.itemInfo;

        // An invalid camera is reported with code 105002 before any preparation is done.
        if (!DeviceValidator.getInstance().isValid(item)) {
            ErrorManager.getInstance().report(105002);
            return false;
        }

        DeviceValidator.getInstance().prepare(item);
        DeviceValidator.getInstance().activate(item);

        // Fails silently when preparation left no stream token.
        if (TextUtils.isEmpty(item.streamToken)) {
            return false;
        }

        PlaybackParams item_params = new PlaybackParams(item.ddns, item.getDeviceSerial());

        item_params.ip = item.ip;
        item_params.cmdPort = item.cmdPort;
        item_params.localIp = item.localIp;
        item_params.localCmdPort = item.localCmdPort;
        item_params.casIp = item.casIp;
        item_params.localStreamPort = item.localStreamPort;
        item_params.natIp = item.natIp;
        item_params.natPort = item.natPort;

        item_params.mediaToken = item.streamToken;


        // ddns repeats the constructor argument; the serial is the device the relay is asked for.
        // In the range task both come from the original device instead.
        item_params.enabled = item.ddns;
        item_params.deviceSerial = item.getDeviceSerial();
        item_params.streamPort = item.streamPort;

        item_params.casPort = item.casPort;
        item_params.natType = item.natType;

        // Channel and video level come straight from the stream entity.
        IndexSpan index_span = new IndexSpan(itemInfo.channelNo, itemInfo.videoLevel);
        StreamParams stream_params = new StreamParams();
        stream_params.authAddr = info.info.getAuthAddr();
        stream_params.pushAddr = info.info.getPushAddr();
        stream_params.pushHttpPort = info.info.getPushHttpPort();
        stream_params.pushHttpsPort = info.info.getPushHttpsPort();

        stream_params.stun1Addr = info.info.getStun1Addr();
        stream_params.stun1Port = info.info.getStun1Port();
        stream_params.stun2Addr = info.info.getStun2Addr();
        stream_params.stun2Port = info.info.getStun2Port();
        stream_params.ttsAddr = info.info.getTtsAddr();
        stream_params.ttsPort = info.info.getTtsPort();
        stream_params.vtmAddr = info.info.getVtmAddr();
        stream_params.vtmPort = info.info.getVtmPort();
        // Unlike the range session, SeekSession receives no start or end time.
        SessionBase playbackSession = new SeekSession(surface.getHolder(), item_params, index_span, stream_params);
        playbackSession.ready = SystemConfig.getInstance().isHardDecode();

        engine = ControllerFactory.create(playbackSession);

        // On success the engine runs without the stop, progress or completion notifiers that the
        // playback tasks attach.
        if (!engine.start()) {

            ErrorManager.getInstance().report(engine.getStatus());
            return false;
        }

        return true;
    }
}
