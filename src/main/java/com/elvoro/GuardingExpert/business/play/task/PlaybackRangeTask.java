/*
 * Plays back a camera's recordings over a set time range through the cloud stream service and
 * renders them into the given SurfaceView. The constructor stores the range. checkNetworkReady
 * validates the camera, can confirm that recordings exist in the range, gathers connection and
 * server parameters, and starts an engine from ControllerFactory. When the camera has an online
 * front device, that device supplies the connection details and the channel, while the serial and
 * ddns flag stay those of the camera itself. release stops the engine and marks the task finished,
 * which checkNetworkReady checks before doing any work.
 */
package com.elvoro.GuardingExpert.business.play.task;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.cloud.DeviceValidator;
import com.elvoro.GuardingExpert.business.cloud.ServerConfig;
import com.elvoro.GuardingExpert.business.cloud.ServerConfigManager;
import com.elvoro.GuardingExpert.business.playback.control.ControllerFactory;
import com.elvoro.GuardingExpert.business.playback.control.session.RangeSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;
import com.elvoro.GuardingExpert.business.record.CloudRecordSearcher;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;

import java.util.Calendar;

/**
 * 时间范围设置回放播放任务
 */
public final class PlaybackRangeTask extends BasePlayer {

    /**
     * Copies only the millisecond instants into the inherited calendars, so the caller can change
     * its Calendar objects later without moving this task's range; active makes checkNetworkReady
     * search for recordings first.
     */
    public PlaybackRangeTask(SurfaceView surface, CameraInfo item, PlaybackStream itemInfo,
                             Calendar startTime, Calendar endTime,
                             boolean active,
                             Handler handler) {
        super(surface, item, itemInfo, handler);


        this.startTime.setTimeInMillis(startTime.getTimeInMillis());
        this.endTime.setTimeInMillis(endTime.getTimeInMillis());
        this.active = active;

    }

    /**
     * Window control is not offered for range playback, so this returns false without reporting an
     * error.
     */
    @Override
    public boolean playWindow(int winMode, int winParam) {
        return false;
    }

    @Override
    public boolean applyState(boolean start, int option, int value) {
        return false;
    }

    /**
     * Runs the superclass release, marks the task finished and then stops the engine; nulling
     * engine makes a second release skip the stop, and synchronized keeps it from interleaving
     * with checkNetworkReady.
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
     * Returns true only once the engine has started; some failure paths report an error code first
     * and others return false silently.
     */
    @Override
    public synchronized boolean checkNetworkReady() {
        if (!super.checkNetworkReady()) {
            return false;
        }

        if (isFinished()) {
            ErrorManager.getInstance().report(0);
            return false;
        }

        // The server configuration supplies every stream_params address below, so without it no
        // session can be built.
        ServerConfig info = ServerConfigManager.getInstance().getConfig();
        if (info == null) {
            return false;
        }

        //更新状态信息
        CameraInfo item = (CameraInfo) this.item;

        if (!DeviceValidator.getInstance().isValid(item)) {
            ErrorManager.getInstance().report(105002);
            return false;
        }
        // The front device is used only when its serial and object are both present and it is
        // online; e.g. camera A with online front device B and frontChannel 3 gives channel 3 and
        // item B, while itemid and ddns keep A's values.
        boolean forewardRight = (item.frontDeviceSerial != null && item.frontDevice != null && item.frontDevice.isOnline())/*是否有前项设备*/;
        int channel = -1;
        boolean ddns = item.ddns;
        // Captured before item may be swapped for the front device, so it stays the original
        // camera's serial.
        String itemid = item.getDeviceSerial();
        if (forewardRight) {
            channel = item.frontChannel;
            item = item.frontDevice;
        }
        PlaybackStream itemInfo = (PlaybackStream) this.itemInfo;

        // These run on the device whose stream is actually opened, which is the front device when
        // one is used.
        DeviceValidator.getInstance().prepare(item);
        DeviceValidator.getInstance().activate(item);

        // Without a stream token there is no media token to pass on, so setup stops here without
        // reporting.
        if (TextUtils.isEmpty(item.streamToken)) {
            return false;
        }


        if (active) {
            // The search is initialised before each check; channel stays -1 here unless a front
            // device supplied one.
            CloudRecordSearcher.init();
            boolean rangeChecked = CloudRecordSearcher.check(item, itemInfo, startTime, endTime, channel);
            if (!rangeChecked) {
                return false;
            }
        }

        // The constructor receives the front device's ddns and serial when one is used, but the
        // assignments further down overwrite both with the original camera's values.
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


        item_params.enabled = ddns;
        item_params.deviceSerial = itemid;
        item_params.streamPort = item.streamPort;

        item_params.casPort = item.casPort;
        item_params.natType = item.natType;

        // The front channel replaces the stream's own channelNo only when the front device is in
        // use.
        IndexSpan index_span = new IndexSpan(forewardRight ? channel : itemInfo.channelNo, itemInfo.videoLevel);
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

        // The session ends at the earlier of the recording's end and the requested end: asking for
        // 12:00 when recording ends at 11:30 gives 11:30, and a recording ending at 12:30 gives
        // 12:00; the start is not clamped.
        Calendar temp = Calendar.getInstance();
        if (itemInfo.recordEndTime.getTimeInMillis() < this.endTime.getTimeInMillis()) {
            temp.setTimeInMillis(itemInfo.recordEndTime.getTimeInMillis());
        } else {
            temp.setTimeInMillis(this.endTime.getTimeInMillis());
        }



        SessionBase playbackSession = new RangeSession(surface.getHolder(), item_params, index_span, stream_params, startTime, temp);
        // The hard-decode preference is copied into the session's ready flag before the engine is
        // created.
        playbackSession.ready = SystemConfig.getInstance().isHardDecode();

        engine = ControllerFactory.create(playbackSession);

        // On failure the engine's own status is reported, and no callbacks are attached.
        if (!engine.start()) {
            ErrorManager.getInstance().report(engine.getStatus());
            return false;
        }

        // The stop, progress and completion notifiers from the base class are attached only after
        // a successful start.
        engine.setStopCallback(readyNotifier);
        engine.setProgressCallback(positionNotifier);
        engine.setCompletionCallback(completionNotifier);

        return true;
    }
}
