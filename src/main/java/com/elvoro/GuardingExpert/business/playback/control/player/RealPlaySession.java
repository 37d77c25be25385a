/*
 * Plays a live channel for a LiveSession through HCNetSDK and sends PTZ commands to it. start
 * opens play with NET_DVR_ZeroStartPlay when the span index is 3 and NET_DVR_RealPlay_V30
 * otherwise, keeps the play handle in reservedPort, and enters PLAY only after a first frame; stop
 * closes that handle and the port under the same startLock. Data reaches the BasePlayer pipeline
 * through RealPlayCallbackAdapter. PTZ requests map an index to an SDK code and go to the decoder
 * with the play handle.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.RealPlayCallBack;

public final class RealPlaySession extends BasePlayer
{
    /**
     * Built once per session and handed to the SDK on each start.
     */
    private RealPlayCallBack realPlayCallback = null;

    public RealPlaySession(com.elvoro.GuardingExpert.business.playback.control.session.SessionBase session)
    {
        super(session);
        realPlayCallback = new RealPlayCallbackAdapter(this);
    }

    // Maps a PTZ command index to the HCNetSDK PTZ command code, -1 if unsupported.
    private static int toSdkCode(int command)
    {
        // Indexes 0 to 21 each have a code and any other index gives -1, which callers report as
        // 5606. Unlike CasRtspSession, indexes 17 and 18 are accepted, and 6 and 7 map to 27 and
        // 26, out of order.
        switch (command)
        {
            default:
            {
                return -1;
            }
            case 0:
            {
                return 29;
            }
            case 1:
            {
                return 21;
            }
            case 2:
            {
                return 22;
            }
            case 3:
            {
                return 23;
            }
            case 4:
            {
                return 24;
            }
            case 5:
            {
                return 25;
            }
            case 6:
            {
                return 27;
            }
            case 7:
            {
                return 26;
            }
            case 8:
            {
                return 28;
            }
            case 9:
            {
                return 11;
            }
            case 10:
            {
                return 12;
            }
            case 11:
            {
                return 13;
            }
            case 12:
            {
                return 14;
            }
            case 13:
            {
                return 15;
            }
            case 14:
            {
                return 16;
            }
            case 15:
            {
                return 2;
            }
            case 16:
            {
                return 3;
            }
            case 17:
            {
                return 4;
            }
            case 18:
            {
                return 5;
            }
            case 19:
            {
                return 8;
            }
            case 20:
            {
                return 9;
            }
            case 21:
            {
                return 39;
            }
        }
    }

    @Override
    public final boolean ptzControl(int command, int speed)
    {
        boolean result = false;
        int sdkCode = toSdkCode(command);
        if (-1 == sdkCode)
        {
            errorCode = 5606;
        } else
        {
            // This check comes after the index check, so an unknown index reports 5606 even when
            // the session is stopped.
            if (-1 == port || PlayState.STOP == state || PlayState.START == state)
            {
                errorCode = 5607;
                return false;
            }
            // The command goes to the live play handle in reservedPort, not to the decoding port.
            if (!decoder.ptzPreset(reservedPort, sdkCode, speed))
                errorCode = decoder.getLastError();
            else
                result = true;
        }
        return result;
    }

    @Override
    public final boolean setZoomWindow(boolean enabled, int command, int speed)
    {
        boolean result = false;
        int sdkCode = toSdkCode(command);
        if (-1 == sdkCode)
        {
            errorCode = 5606;
        } else
        {
            if (-1 == port || PlayState.STOP == state || PlayState.START == state)
            {
                errorCode = 5607;
                return false;
            }
            // Disabled makes a call with true and then one with false; enabled makes only the call
            // with true. A failed first call returns before the second is made.
            if (!enabled && !decoder.ptzSpeedControl(reservedPort, true, sdkCode, speed))
            {
                errorCode = decoder.getLastError();
                return false;
            }
            if (!decoder.ptzSpeedControl(reservedPort, enabled, sdkCode, speed))
                errorCode = decoder.getLastError();
            else
                result = true;
        }
        return result;
    }

    @Override
    public final boolean start()
    {
        synchronized (startLock)
        {
            if (!super.start())
            {
                return false;
            }
            com.elvoro.GuardingExpert.business.playback.control.session.LiveSession liveSession = (com.elvoro.GuardingExpert.business.playback.control.session.LiveSession) super.getSource();

            com.elvoro.GuardingExpert.business.playback.control.session.param.ItemParams itemParams = liveSession.getItemParams();
            com.elvoro.GuardingExpert.business.playback.control.session.param.TimedSpan timedSpan = liveSession.getTimedSpan();

            // Span index 3 plays channel 1 through the zero-start call; any other index plays the
            // span's start channel.
            if (timedSpan.index == 3)
            {
                NET_DVR_CLIENTINFO clientinfo = new NET_DVR_CLIENTINFO();
                clientinfo.lChannel = 1;
                clientinfo.lLinkMode = 0;
                clientinfo.sMultiCastIP = null;
                reservedPort = HCNetSDK.getInstance().NET_DVR_ZeroStartPlay(itemParams.value, clientinfo, realPlayCallback, true);
            } else
            {
                NET_DVR_CLIENTINFO clientinfo = new NET_DVR_CLIENTINFO();
                clientinfo.lChannel = timedSpan.start;
                // A non-zero span end sets the top bit of lLinkMode; an end of zero leaves it 0.
                clientinfo.lLinkMode = timedSpan.end == 0 ? 0 : 0x80000000;
                clientinfo.sMultiCastIP = null;
                reservedPort = HCNetSDK.getInstance().NET_DVR_RealPlay_V30(itemParams.value, clientinfo, realPlayCallback, true);
            }
            // Both open calls return -1 on failure, and NET_DVR_GetLastError supplies the reason.
            if (-1 == reservedPort)
            {
                state = PlayState.STOP;
                errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                return false;
            }
            // With no first frame, the play is stopped and its handle cleared before the port is
            // closed and tryResume decides the result.
            if (!awaitFirstFrame())
            {
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(reservedPort);
                reservedPort = -1;
                closePort();
                return tryResume(liveSession);
            }
            state = PlayState.PLAY;
            return true;
        }
    }

    @Override
    public final void stop()
    {
        synchronized (startLock)
        {
            // STOP is set before teardown, so the state checks in the PTZ methods reject calls
            // during and after stop.
            state = PlayState.STOP;
            if (recorder.recording)
                recorder.stop();
            // A handle of -1 means there is no live play to stop, so a second stop skips the SDK
            // call.
            if (-1 != reservedPort)
            {
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(reservedPort);
                reservedPort = -1;
            }
            closePort();
            super.stop();
        }
    }
}
