/*
 * Wraps one playback engine (PlaybackControl) for one device channel and turns its calls into
 * boolean results, with errors sent to ErrorManager. Subclasses create and drop the engine. Most
 * operations here first check that it is non-null, reporting 5607 if not, then call the engine and
 * on failure report engine.getStatus(). The constructor builds four adapter objects that hold this
 * player and, on engine events, post the matching public listener to the handler. The
 * PlaybackParams in itemInfo is shared state: the position adapter writes its position and release
 * resets it.
 */
package com.elvoro.GuardingExpert.business.play.task;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.cache.FrameCacheUtil;
import com.elvoro.GuardingExpert.business.playback.FishEyeParams;
import com.elvoro.GuardingExpert.business.playback.PlayRegion;
import com.elvoro.GuardingExpert.business.playback.control.player.FrameData;
import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackControl;
import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.player.ProgressCallback;
import com.elvoro.GuardingExpert.business.playback.control.player.VoidCallback;
import com.elvoro.GuardingExpert.business.playback.control.record.RecordFileSource;
import com.elvoro.GuardingExpert.business.playback.control.session.param.ImageParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Rect;
import com.elvoro.GuardingExpert.entity.DeviceBase;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;
import com.elvoro.GuardingExpert.util.NetworkUtil;
import com.elvoro.GuardingExpert.util.StreamKeys;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.Calendar;

public abstract class BasePlayer {
    /**
     * Null until a subclass builds it; LocalPlayer sets it in checkNetworkReady and clears it in
     * release, so every method has to handle null.
     */
    protected PlaybackControl engine;
    protected DeviceBase item = null;
    protected PlaybackParams itemInfo = null;
    protected RecordFileSource sourceProvider = null;
    /**
     * Set by markFinished and never cleared here; LocalPlayer checks it to abandon a connect that
     * is in progress.
     */
    protected boolean closed = false;
    /**
     * Engine-facing adapters; each posts to the matching listener field below only if that field
     * is non-null when the event arrives.
     */
    protected VoidCallback readyNotifier = null;
    public ReadyListener readyListener = null;
    protected ProgressCallback positionNotifier = null;
    protected com.elvoro.GuardingExpert.business.playback.control.player.CompletionListener completionNotifier = null;
    public CompletionListener completionListener = null;
    public ErrorListener errorListener = null;
    public PositionListener positionListener = null;
    protected final Calendar startTime = Calendar.getInstance();
    protected final Calendar endTime = Calendar.getInstance();
    protected boolean active = true;
    /**
     * Every listener call is posted here, so listeners run on this handler's thread rather than on
     * the engine's.
     */
    protected Handler handler = null;
    public SurfaceView surface;

    /**
     * The adapters keep a reference to this player rather than to the listeners, so listeners
     * assigned after construction still receive events.
     */
    public BasePlayer(SurfaceView view, DeviceBase deviceItem, PlaybackParams params, Handler handler) {
        this.surface = view;
        this.item = deviceItem;
        this.itemInfo = params;
        this.handler = handler;
        this.readyNotifier = new ReadyNotifier(this);
        this.positionNotifier = new PositionNotifier(this);
        this.sourceProvider = new SourceProvider(this);
        this.completionNotifier = new CompletionNotifier(this);
    }

    public final DeviceBase getItem() {
        return this.item;
    }

    /**
     * LocalPlayer maps this to engine.ptzControl(position, speed).
     */
    public abstract boolean playWindow(int var1, int var2);

    /**
     * LocalPlayer maps this to engine.setZoomWindow(enabled, state, scale).
     */
    public abstract boolean applyState(boolean var1, int var2, int var3);

    /**
     * Returns false without a report when there is no engine. Rect takes left, top, right,
     * bottom. Disabling passes null rects.
     */
    public final boolean applyRange(boolean enabled, PlayRegion start, PlayRegion end) {
        boolean bl = false;
        if (this.engine != null) {
            if (enabled) {
                // When enabled, start and end must be non-null; their four edges are copied into
                // engine Rects.
                Rect startRect = new Rect(start.left, start.top, start.right, start.bottom);
                Rect endRect = new Rect(end.left, end.top, end.right, end.bottom);
                bl = this.engine.setPresetRegion(enabled, startRect, endRect);
            } else {
                bl = this.engine.setPresetRegion(enabled, null, null);
            }
        }
        return bl;
    }

    public final boolean prepare(FishEyeParams params) {
        // Params are checked before the engine, so null params report 5606 even when no engine
        // exists.
        if (params == null) {
            ErrorManager.getInstance().report(5606);
            return false;
        }
        if (this.engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        // The eight FishEye fields are copied in this order; a false from startWithConfig is
        // returned without a status report.
        ImageParams config = new ImageParams(params.color, params.correctType, params.placeType, params.updateType, params.wideScale, params.zoom, params.positionX, params.positionY);
        return this.engine.startWithConfig(config);
    }

    /**
     * The base check covers connectivity only and reports 5600 when offline; LocalPlayer extends
     * it to log in and build the engine.
     */
    public boolean checkNetworkReady() {
        if (!NetworkUtil.isNetworkConnected()) {
            ErrorManager.getInstance().report(5600);
            return false;
        }
        return true;
    }

    /**
     * Requires itemInfo to be non-null; resets the params and marks them not loaded, and leaves
     * the engine to subclasses.
     */
    public void release() {
        this.itemInfo.reset();
        this.itemInfo.loaded = false;
    }

    public final PlaybackParams getItemInfo() {
        return this.itemInfo;
    }

    /**
     * Builds the stream key from the device id and channel number, then saves the engine's current
     * frame under the key's file-name part, but only if the cache check passes against the key's
     * code part. Returns false without a report when there is no frame or the check fails.
     */
    public final boolean verifyCache() {
        boolean res = false;
        if (this.engine != null) {
            String streamKey = StreamKeys.buildStreamKey(this.item.getDeviceId(), this.itemInfo.channelNo);
            String filePath = StreamKeys.extractFileName(streamKey);
            String keyCode = StreamKeys.extractCode(streamKey);
            FrameData frame = this.engine.getFrame();
            if (frame != null) {
                FrameCacheUtil.init();
                if (FrameCacheUtil.checkCache(frame, keyCode)) {
                    FrameCacheUtil.init();
                    return FrameCacheUtil.saveCache(frame, filePath);
                }
                return false;
            }
        } else {
            ErrorManager.getInstance().report(5607);
        }
        return res;
    }

    /**
     * Sends the account part of the stream key and the device password. Only on success is
     * sourceProvider registered as the engine's event callback. An engine that is already
     * capturing returns true at once; otherwise the current frame must pass the cache check. For
     * example, a frame that is present but fails the check reports 5501, and a missing frame
     * reports the engine status; both return false.
     */
    public final boolean prepareSource() {
        boolean res = false;
        if (this.engine != null) {
            String streamKey = StreamKeys.buildStreamKey(this.item.getDeviceId(), this.itemInfo.channelNo);
            String urlLink = StreamKeys.extractAccount(streamKey);
            String keyCode = StreamKeys.extractCode(streamKey);
            if (!this.engine.sendCommand(urlLink, this.item.getPassword())) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            this.engine.setEventCallback(this.sourceProvider);
            if (this.engine.isCapturing()) {
                return true;
            }
            FrameData frame = this.engine.getFrame();
            if (frame != null) {
                FrameCacheUtil.init();
                if (FrameCacheUtil.checkCache(frame, keyCode)) {
                    return true;
                }
                ErrorManager.getInstance().report(5501);
                this.engine.isSeekable();
                return false;
            }
            ErrorManager.getInstance().report(this.engine.getStatus());
            this.engine.isSeekable();
            return false;
        }
        ErrorManager.getInstance().report(5607);
        return res;
    }

    /**
     * Succeeds exactly when engine.isSeekable() returns true; otherwise the engine status is
     * reported.
     */
    public final boolean startPlayback() {
        if (this.engine != null) {
            if (!this.engine.isSeekable()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    public boolean pause() {
        if (this.engine != null) {
            if (!this.engine.pause()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    public boolean resume() {
        if (this.engine != null) {
            if (!this.engine.resume()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    /**
     * Requires the engine to be a PlaybackSession, or the cast throws; once an engine is present
     * it always returns true.
     */
    public final boolean setQuality(EncodedBitrate bitrate) {
        if (this.engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        ((PlaybackSession) this.engine).setQuality(bitrate);
        return true;
    }

    /**
     * The result is engine.isBusy(), and failure reports the engine status. stepBackward,
     * stepFrame and rewind follow the same pattern with isRecording, isConnected and isFullScreen.
     */
    public boolean fastForward() {
        if (this.engine != null) {
            if (!this.engine.isBusy()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    public boolean stepBackward() {
        if (this.engine != null) {
            if (!this.engine.isRecording()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    /**
     * Passes seconds straight to engine.setSpeed.
     */
    public final boolean seek(int seconds) {
        if (this.engine == null) {
            ErrorManager.getInstance().report(5607);
            return false;
        }
        if (!this.engine.setSpeed(seconds)) {
            ErrorManager.getInstance().report(this.engine.getStatus());
            return false;
        }
        return true;
    }

    /**
     * Unlike most methods here, a missing engine yields 0 without reporting an error.
     */
    public final long getPosition() {
        if (this.engine != null) {
            return this.engine.getCurrentTime();
        }
        return 0L;
    }

    public final boolean stepFrame() {
        if (this.engine != null) {
            if (!this.engine.isConnected()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    public final boolean rewind() {
        if (this.engine != null) {
            if (!this.engine.isFullScreen()) {
                ErrorManager.getInstance().report(this.engine.getStatus());
                return false;
            }
            return true;
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

    public final void markFinished() {
        this.closed = true;
    }

    public final boolean isFinished() {
        return this.closed;
    }

    public final boolean isEnabled() {
        return this.active;
    }

    /**
     * Reports 5607 when no engine exists, so polling this before setup sends errors to
     * ErrorManager.
     */
    public final boolean isPlaying() {
        if (this.engine != null) {
            return this.engine.isCapturing();
        }
        ErrorManager.getInstance().report(5607);
        return false;
    }

}
