/*
 * Plays back a time range of device recordings through HCNetSDK and renders it with the local
 * PlayM4 player. start opens device playback for the configured item and times, and registers
 * PlaybackDataCallback so stream data reaches onData. It then applies a stored quality if one is
 * locked, sends control code 1 and waits for the first frame. Only after that does it register
 * PlaybackProgressListener with ListenerPoller and PlaybackMessageListener with
 * ExceptionCallbackRegistry. Each poll tick calls checkPlaybackEnd, whose paused flag makes later
 * pause and resume touch only the local player. start, stop and setQuality share startLock, so
 * quality cannot change mid-start and stop cannot interleave with a start.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_INFO_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.TimedPlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Span;
import com.elvoro.GuardingExpert.business.util.ListenerPoller;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;
import com.elvoro.GuardingExpert.util.ExceptionCallbackRegistry;
import com.elvoro.GuardingExpert.util.ExceptionListener;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public final class PlaybackSession extends SystemTimePlayer {
    /**
     * Both callbacks are built once in the constructor, so start registers and stop removes the
     * same instances.
     */
    private PlaybackCallBack dataCallback = null;
    private ExceptionListener messageCallback = null;

    public PlaybackSession(SessionBase sessionBase) {
        super(sessionBase);
        this.dataCallback = new PlaybackDataCallback(this);
        // Inherited poll listener: start adds it to ListenerPoller after the first frame, and stop
        // removes it.
        this.sourceDesc = new PlaybackProgressListener(this);
        this.messageCallback = new PlaybackMessageListener(this);
    }

    /**
     * Copies the calendar's fields in its own time zone. Calendar months start at zero, so March
     * (MONTH 2) becomes dwMonth 3. HOUR_OF_DAY keeps 24-hour time, so 3 PM becomes 15.
     */
    public static NET_DVR_TIME toNetTime(Calendar calendar) {
        NET_DVR_TIME time = new NET_DVR_TIME();
        time.dwYear = calendar.get(Calendar.YEAR);
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
        return time;
    }

    // once the device has sent everything, feed the end-of-stream marker to the player
    static void checkPlaybackEnd(PlaybackSession session) {
        // Reads the device playback position for the handle held in reservedPort; this runs on
        // every poll tick.
        int progress = HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(session.reservedPort);
        // Only an exact 100 counts as the end. Setting paused makes later pause and resume
        // toggle only the local player and send no device command.
        if (progress == 100) {
            session.paused = true;
            Player.getInstance().inputData(session.port, null, -1);
        }
    }

    /**
     * Stores the quality on the session config, where start reads it the next time it runs. A
     * null quality unlocks it. Always returns true.
     */
    public final boolean setQuality(EncodedBitrate quality) {
        // Holds startLock so the quality cannot change while start is reading it.
        synchronized (startLock) {
            // Assumes the session source is a TimedPlaybackSession; any other source type throws
            // ClassCastException here.
            TimedPlaybackSession config = (TimedPlaybackSession) super.getSource();
            boolean locked = quality != null;
            config.setQuality(locked, quality);
        }
        return true;
    }

    @Override
    public final boolean resume() {
        boolean success = false;
        // Valid only while the local port is open and the state is PAUSE. Otherwise it records
        // error 5607 and returns false without calling either SDK.
        if (-1 != port && PlayState.PAUSE == state) {
            // Resumes the local player first with flag 0. If that fails, the device is left
            // untouched and the player's error is recorded.
            if (!Player.getInstance().pause(port, 0)) {
                super.setSdkError(Player.getInstance().getLastError(port));
            } else if (paused) {
                state = PlayState.PLAY;
                success = true;
            } else {
                // Before the end of stream, the device also gets control code 4. State turns to
                // PLAY only if that succeeds; otherwise the HCNetSDK error is kept while the local
                // player stays resumed.
                success = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(reservedPort, 4, null, 0, null);
                if (success) {
                    state = PlayState.PLAY;
                } else {
                    super.errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                }
            }
        } else {
            super.errorCode = 5607;
        }
        return success;
    }

    @Override
    public final boolean pause() {
        boolean success = false;
        // Mirrors resume: it acts only from PLAY, pauses the local player with flag 1, then sends
        // control code 3 to the device unless paused is already set.
        if (-1 != port && PlayState.PLAY == state) {
            if (!Player.getInstance().pause(port, 1)) {
                super.setSdkError(Player.getInstance().getLastError(port));
            } else if (paused) {
                state = PlayState.PAUSE;
                success = true;
            } else {
                success = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(reservedPort, 3, null, 0, null);
                if (success) {
                    state = PlayState.PAUSE;
                } else {
                    super.errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                }
            }
        } else {
            super.errorCode = 5607;
        }
        return success;
    }

    @Override
    public final boolean start() {
        boolean result = false;
        synchronized (startLock) {
            // When the base start fails, returns false before any device call.
            if (!super.start()) {
                return false;
            }
            TimedPlaybackSession config = (TimedPlaybackSession) super.getSource();
            ItemParams params = config.getItemParams();
            Span span = config.getTimedSpan();
            // Copies the configured start and end instants into new default-zone calendars, so
            // toNetTime reads fields in the JVM default time zone and the config calendars are
            // left untouched.
            Calendar startCopy = Calendar.getInstance();
            startCopy.setTimeInMillis(config.startTime.getTimeInMillis());
            NET_DVR_TIME start = toNetTime(startCopy);
            Calendar endCopy = Calendar.getInstance();
            endCopy.setTimeInMillis(config.endTime.getTimeInMillis());
            NET_DVR_TIME end = toNetTime(endCopy);
            // Opens device playback with params.value and span.start over the copied range. A
            // result of -1 means failure, which leaves state STOP with the SDK error recorded.
            reservedPort = HCNetSDK.getInstance().NET_DVR_PlayBackByTime(params.value, span.start, start, end);
            if (-1 == reservedPort) {
                state = PlayState.STOP;
                errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            } else if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(reservedPort, dataCallback)) {
                state = PlayState.STOP;
                errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            } else {
                boolean ok = true;
                // When quality is locked, a null quality aborts the start: playback is stopped,
                // reservedPort is reset and false is returned.
                if (config.qualityLocked) {
                    EncodedBitrate q = config.quality;
                    if (q == null) {
                        state = PlayState.STOP;
                        errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(reservedPort);
                        reservedPort = -1;
                        return false;
                    }
                    NET_DVR_COMPRESSION_INFO_V30 info = new NET_DVR_COMPRESSION_INFO_V30();
                    // byteValue keeps only the low 8 bits of the stream type, so 300 would become
                    // 44. getQuality is written as the frame rate and getEncodedRate as the
                    // bitrate.
                    byte type = Integer.valueOf(q.getStreamType()).byteValue();
                    int frame = q.getQuality();
                    int rate = q.getEncodedRate();
                    info.byResolution = type;
                    info.dwVideoFrameRate = frame;
                    info.dwVideoBitrate = rate;
                    // Sends the compression settings with control code 33. Failure tears down the
                    // handle the same way as the null case.
                    ok = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V50(reservedPort, 33, info, null);
                    if (!ok) {
                        state = PlayState.STOP;
                        errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(reservedPort);
                        reservedPort = -1;
                        return false;
                    }
                }
                // Control code 1 starts the stream; on failure the handle is stopped and
                // reservedPort is reset just below.
                if (HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(reservedPort, 1, null, 0, null)) {
                    ok = true;
                } else {
                    state = PlayState.STOP;
                    errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    HCNetSDK.getInstance().NET_DVR_StopPlayBack(reservedPort);
                    ok = false;
                }
                if (!ok) {
                    reservedPort = -1;
                } else if (!awaitFirstFrame()) {
                    HCNetSDK.getInstance().NET_DVR_StopPlayBack(reservedPort);
                    reservedPort = -1;
                    closePort();
                    result = tryResume(config);
                } else {
                    // Cleared so that pause and resume reach the device again until
                    // checkPlaybackEnd sets it.
                    paused = false;
                    ListenerPoller.getInstance().addListener(sourceDesc);
                    state = PlayState.PLAY;
                    // Registered only on a successful start. stop removes it only while
                    // reservedPort is still set.
                    ExceptionCallbackRegistry.getInstance().addListener(messageCallback);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final void stop() {
        synchronized (startLock) {
            // STOP is set first, under startLock, so any later state check sees the session as
            // stopped.
            state = PlayState.STOP;
            if (sourceDesc != null) {
                ListenerPoller.getInstance().removeListener(sourceDesc);
            }
            // The state listener runs before the device and local resources are released.
            if (stateListener != null) {
                stateListener.invoke();
            }
            // The exception listener and device playback are torn down only while a handle is
            // held, so a second stop skips both.
            if (reservedPort != -1) {
                ExceptionCallbackRegistry.getInstance().removeListener(messageCallback);
                HCNetSDK.getInstance().NET_DVR_StopPlayBack(reservedPort);
                reservedPort = -1;
            }
            closePort();
            super.stop();
        }
    }

    protected final TimedPlaybackSession getConfig() {
        return (TimedPlaybackSession) super.getSource();
    }
}
