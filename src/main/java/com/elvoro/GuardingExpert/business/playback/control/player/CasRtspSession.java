/*
 * Plays a SeekSession's stream through one of two transports, trying a CASClient session first and
 * falling back to an RtspClient engine, and passes the received bytes into the BasePlayer
 * pipeline. start and restartStream choose the transport under startLock, record the choice in
 * protocol and keep the live handle in reservedPort, which both stop helpers reset to -1. Every
 * data callback clears retryCount under lock, and checkStreamTimeout raises it on each call and
 * restarts the transport once it reaches TickTimer.fps. PTZ requests turn a command index into a
 * name and send it through the decoder.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

public final class CasRtspSession extends BasePlayer
{
    private RtspClientCallback rtspCallback = null;
    private CASClientCallback casCallback = null;
    /**
     * Added to TickTimer only after start sees a first frame, and removed again in stop.
     */
    private Tickable streamListener = null;
    /**
     * Guards only retryCount and is kept apart from startLock, so onData never waits behind a
     * start, stop or restart that holds startLock.
     */
    final Object lock = new Object();
    /**
     * Number of checkStreamTimeout calls since the last data callback or the last successful
     * restart.
     */
    int retryCount = 0;

    public CasRtspSession(com.elvoro.GuardingExpert.business.playback.control.session.SessionBase session)
    {
        super(session);
        // Each adapter holds this instance, so transport callbacks reach onData on the session
        // that opened them.
        casCallback = new CasCallbackAdapter(this);
        rtspCallback = new RtspDataForwarder(this);
        streamListener = new RtspStopListener(this);
    }

    // Counts ticks without stream data; once the limit is reached the stream is restarted.
    static void checkStreamTimeout(CasRtspSession session)
    {
        boolean due;
        synchronized (session.lock)
        {
            session.retryCount++;
            // due is decided inside the lock but acted on after it, so a data callback can clear
            // the count between this check and the restart.
            due = session.retryCount >= TickTimer.fps;
        }
        // The counter resets only when a restart succeeds, so a failed restart is tried again
        // on every later tick. Example: with timeoutTicks 10, the tenth silent tick restarts.
        // The restart runs outside lock, so data callbacks never wait while the transport stops.
        if (due && session.restartStream())
        {
            synchronized (session.lock)
            {
                session.retryCount = 0;
            }
        }
    }

    // Maps a PTZ command index to the command name sent to the device, null if unsupported.
    private static String toPtzName(int command)
    {
        String ptzName = null;
        // Indexes 17 and 18 have no case here, so like negative or larger indexes they fall to
        // default and return null, which ptzControl and setZoomWindow report as 5606.
        switch (command)
        {
            default:
                break;

            case 0:
                ptzName = "AUTO";
                break;

            case 1:
                ptzName = "UP";
                break;

            case 2:
                ptzName = "DOWN";
                break;

            case 3:
                ptzName = "LEFT";
                break;

            case 4:
                ptzName = "RIGHT";
                break;

            case 5:
                ptzName = "UPLEFT";
                break;

            case 6:
                ptzName = "DOWNLEFT";
                break;

            case 7:
                ptzName = "UPRIGHT";
                break;

            case 8:
                ptzName = "DOWNRIGHT";
                break;

            case 9:
                ptzName = "ZOOMIN";
                break;

            case 10:
                ptzName = "ZOOMOUT";
                break;

            case 11:
                ptzName = "FOCUSNER";
                break;

            case 12:
                ptzName = "FOCUSFAR";
                break;

            case 13:
                ptzName = "IRISSTARTUP";
                break;

            case 14:
                ptzName = "IRISSTOPDOWN";
                break;

            case 15:
                ptzName = "LIGHT";
                break;

            case 16:
                ptzName = "WIPER";
                break;

            case 19:
                ptzName = "SET_PRESET";
                break;

            case 20:
                ptzName = "CLE_PRESET";
                break;

            case 21:
                ptzName = "GOTO_PRESET";
                break;
        }
        return ptzName;
    }

    /**
     * Returns false once stopped, so a tick that arrives after stop does nothing. Otherwise it
     * tears down the current transport and tries CAS, then RTSP.
     */
    final boolean restartStream()
    {
        // Sharing startLock with start and stop means the handle in reservedPort is never torn
        // down and rebuilt by two threads at once.
        synchronized (startLock)
        {
            if (state == PlayState.STOP)
                return false;
            // The recorded protocol picks which client to stop; stopping first frees reservedPort
            // before either start method overwrites it.
            if (protocol == ProtocolType.CAS)
                stopCasStream();
            else
                stopRtspStream();
            // Unlike start, this always tries CAS first whatever the NAT type, so a type 2 session
            // that began on RTSP also attempts CAS on restart. If both fail, protocol ends as
            // RTSP.
            return startCasStream() || startRtspStream();
        }
    }

    private boolean startCasStream()
    {
        // protocol is set before any step can fail, so a later stop or restart calls the CAS
        // teardown, which does nothing while reservedPort is -1.
        protocol = ProtocolType.CAS;
        // The source must be a SeekSession; any other session type makes this cast throw
        // ClassCastException.
        com.elvoro.GuardingExpert.business.playback.control.session.SeekSession session = (com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource();
        com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams params = session.getPlaybackParams();
        com.elvoro.GuardingExpert.business.playback.control.session.param.Span span = session.getIndexSpan();
        ST_STREAM_INFO info = new ST_STREAM_INFO();
        // The index span's start becomes the channel and its end the stream type; startRtspStream
        // puts the same two values into its URL.
        info.iChannel = span.start;
        info.iStreamType = span.end;
        info.szClientSession = Shipin7NetSDK.getSessionId();
        // NAT type 1 takes the address and both ports from the local fields. Any other value uses
        // the others.
        if (1 == params.natType)
        {
            info.szDevIP = params.localIp;
            info.iDevCmdPort = params.localCmdPort;
            info.iDevStreamPort = params.localStreamPort;
        } else
        {
            info.szDevIP = params.ip;
            info.iDevCmdPort = params.cmdPort;
            info.iDevStreamPort = params.streamPort;
        }
        info.szDevSerial = params.deviceSerial;
        info.szPermanetkey = params.permanentKey;
        info.szKey = params.key;
        info.szOperationCode = params.mediaToken;
        info.enEncryptType = 1;
        info.szServerIP = params.casIp;
        info.iServerPort = params.casPort;
        // createSession returns -1 on failure and otherwise the handle that start, stop and
        // destroySession later take.
        reservedPort = CASClient.getInstance().createSession(casCallback);
        if (-1 == reservedPort)
        {
            setStreamError(CASClient.getInstance().getLastError());
            return false;
        }
        // A failed start destroys the new session and puts reservedPort back to -1, so
        // stopCasStream skips it later.
        if (!CASClient.getInstance().start(reservedPort, info, 1))
        {
            setStreamError(CASClient.getInstance().getLastError());
            CASClient.getInstance().destroySession(reservedPort);
            reservedPort = -1;
            return false;
        } else
        {
            return true;
        }
    }

    private boolean startRtspStream()
    {
        protocol = ProtocolType.RTSP;
        com.elvoro.GuardingExpert.business.playback.control.session.SeekSession session = (com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource();
        com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams params = session.getPlaybackParams();
        com.elvoro.GuardingExpert.business.playback.control.session.param.Span span = session.getIndexSpan();
        com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams streamParams = session.streamParams;
        StringBuffer buffer = new StringBuffer();
        ST_SERVER_INFO info = new ST_SERVER_INFO();
        info.szServerIP = params.casIp;
        info.nServerPort = params.casPort;
        String sessionId = Shipin7NetSDK.getSessionId();
        new StringBuilder("").append(streamParams.authAddr).append("/vtdutoken?ssid=").append(sessionId)
                .append("&sn=").append(params.deviceSerial).append("&cno=").append(span.start).append("&key=").append(params.mediaToken)
                .append("_1_").append(params.key);
        // A null or empty token ends the attempt with error 99991 before any RTSP engine is
        // created.
        String token = com.elvoro.GuardingExpert.business.token.pool.TokenPool.getInstance().nextToken();
        if (TextUtils.isEmpty(token))
        {
            new Throwable("\u83B7\u53D6token\u5931\u8D25");
            errorCode = 99991;
            return false;
        }
        buffer.append("rtsp://").append(params.natIp).append(":").append(params.natPort).append("/hcnp://")
                .append(params.deviceSerial).append(":").append(span.start).append(":").append(span.end).append(":").append(1)
                .append(":").append(1).append(":").append(params.casIp).append(":").append(params.casPort).append("?")
                .append(sessionId).append(":").append(token).append(":").append(0);
        // The engine handle shares reservedPort with the CAS path, which is why only one transport
        // is live at a time and protocol says which teardown applies.
        reservedPort = RtspClient.getInstance().createRtspClientEngine(rtspCallback, 0);
        if (-1 == reservedPort)
        {
            setRecordError(RtspClient.getInstance().getLastError());
            return false;
        }
        // A failed start releases the engine and resets reservedPort, so stopRtspStream skips it
        // later.
        if (!RtspClient.getInstance().startRtspProc(reservedPort, buffer.toString()))
        {
            setRecordError(RtspClient.getInstance().getLastError());
            RtspClient.getInstance().releaseRtspClientEngineer(reservedPort);
            reservedPort = -1;
            return false;
        }
        return true;
    }

    private void stopCasStream()
    {
        // The -1 check lets this run twice, or after a failed start, without touching the client.
        if (reservedPort != -1)
        {
            // The session is stopped before its handle is destroyed, and the handle is cleared
            // last so no later call reuses it.
            CASClient.getInstance().stop(reservedPort);
            CASClient.getInstance().destroySession(reservedPort);
            reservedPort = -1;
        }
    }

    private void stopRtspStream()
    {
        if (reservedPort != -1)
        {
            // Same order as the CAS teardown: stop the process, release the engine, then clear the
            // handle.
            RtspClient.getInstance().stopRtspProc(reservedPort);
            RtspClient.getInstance().releaseRtspClientEngineer(reservedPort);
            reservedPort = -1;
        }
    }

    @Override
    protected final void onData(int dataType, byte[] data, int length)
    {
        // Any data, whatever its type, counts as proof the stream is alive and restarts the
        // silence count from zero.
        synchronized (lock)
        {
            retryCount = 0;
        }
        super.onData(dataType, data, length);
    }

    @Override
    public final boolean ptzControl(int command, int speed)
    {
        // An unknown index fails with 5606 before the state is checked; with no port or a state of
        // STOP or START it fails with 5607.
        String ptzName = toPtzName(command);
        if (null == ptzName)
        {
            errorCode = 5606;
            return false;
        }
        if (-1 == port || PlayState.STOP == state || PlayState.START == state)
        {
            errorCode = 5607;
            return false;
        }
        com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams params = ((com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource()).getPlaybackParams();
        com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan indexSpan = ((com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource()).getIndexSpan();
        // Only a START action is sent for the named direction here; the decoder's last error
        // becomes errorCode on failure.
        if (!decoder.moveCamera(params, indexSpan, "START", ptzName, speed))
        {
            errorCode = decoder.getLastError();
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final boolean setZoomWindow(boolean enabled, int command, int speed)
    {
        String ptzName = toPtzName(command);
        if (null == ptzName)
        {
            errorCode = 5606;
            return false;
        }
        if (-1 == port || PlayState.STOP == state || PlayState.START == state)
        {
            errorCode = 5607;
            return false;
        }
        com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams params = ((com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource()).getPlaybackParams();
        com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan indexSpan = ((com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                .getSource()).getIndexSpan();
        // enabled sends one STOP. Disabled sends STOP then START; for example, enabled false with
        // command 1 sends STOP UP and then START UP, and a failed STOP returns before START is
        // sent.
        String action;
        if (enabled)
        {
            action = "STOP";
        } else
        {
            if (!decoder.moveCamera(params, indexSpan, "STOP", ptzName, speed))
            {
                errorCode = decoder.getLastError();
                return false;
            }
            action = "START";
        }
        if (!decoder.moveCamera(params, indexSpan, action, ptzName, speed))
        {
            errorCode = decoder.getLastError();
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * NAT types 0 and 1 try CAS and then RTSP. Type 2 uses RTSP only. Any other value opens no
     * stream and ends in STOP.
     */
    @Override
    public final boolean start()
    {
        // Held for the whole start, so stop, which takes the same lock, cannot run in the middle
        // of transport setup.
        synchronized (startLock)
        {
            // When the base start fails, this returns false without opening any transport or
            // changing state here.
            if (!super.start())
            {
                return false;
            }
            boolean result = false;
            com.elvoro.GuardingExpert.business.playback.control.session.SeekSession session = (com.elvoro.GuardingExpert.business.playback.control.session.SeekSession) super
                    .getSource();
            switch (session.getPlaybackParams().natType)
            {
                case 0:
                case 1:
                    result = startCasStream() || startRtspStream();
                    break;

                case 2:
                    result = startRtspStream();
                    break;

                default:
                    break;
            }
            if (!result)
            {
                state = PlayState.STOP;
                return false;
            }
            // With no first frame, the transport opened above is stopped and the port closed
            // before tryResume decides what start returns.
            if (!awaitFirstFrame())
            {
                if (protocol == ProtocolType.CAS)
                    stopCasStream();
                else
                    stopRtspStream();
                closePort();
                return tryResume(session);
            }
            // The silence listener is added only after a first frame, so checkStreamTimeout never
            // restarts a stream that is still connecting.
            TickTimer.getInstance().addTickable(streamListener);
            state = PlayState.PLAY;
            return true;
        }
    }

    @Override
    public final void stop()
    {
        synchronized (startLock)
        {
            // STOP is set first, so a restartStream waiting on startLock sees it and returns false
            // instead of reopening the stream.
            state = PlayState.STOP;
            if (recorder.recording)
                recorder.stop();
            if (protocol == ProtocolType.CAS)
                stopCasStream();
            else
                stopRtspStream();
            closePort();
            // Removing the listener ends the checkStreamTimeout calls that could otherwise restart
            // the closed stream.
            TickTimer.getInstance().removeTickable(streamListener);
            super.stop();
        }
    }
}
