/*
 * Plays the file named by a TextSession's text through the Player singleton, drawing into the
 * session's surface holder. start claims a Player port and registers the file-reference, display
 * and file-end callbacks around openFile and play, undoing every step already taken if a later one
 * fails; stop closes the port under the same startLock. pause and resume switch between PLAY and
 * PAUSE, and the time queries and seekTo need an open port and a state that is neither STOP nor
 * START. PTZ, zoom and command calls return false.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public final class PlayerSession extends PlayerBase
{
    /**
     * Created once in the constructor and registered on each new port in start.
     */
    private PlayerCallBack.PlayerFileRefCB fileRefCallback = null;

    public PlayerSession(com.elvoro.GuardingExpert.business.playback.control.session.SessionBase session)
    {
        super(session);
        fileRefCallback = new FileRefCallback(this);
    }

    @Override
    public final void setProgressCallback(ProgressCallback listener)
    {
    }

    @Override
    public final void setCompletionCallback(CompletionListener listener)
    {
    }

    @Override
    public final void setEventCallback(com.elvoro.GuardingExpert.business.playback.control.record.RecordFileSource source)
    {
    }

    @Override
    public final boolean pause()
    {
        boolean result = false;
        // Only PLAY with an open port can pause; any other case sets 5607 and returns false.
        if (-1 != port && PlayState.PLAY == state)
        {
            // The second argument 1 pauses and 0 resumes, as resume shows.
            if (!Player.getInstance().pause(port, 1))
            {
                // On SDK failure the state stays PLAY and the SDK's last error is recorded.
                setSdkError(Player.getInstance().getLastError(port));
            }
            else
            {
                state = PlayState.PAUSE;
                result = true;
            }
        }
        else
        {
            errorCode = 5607;
        }
        return result;
    }

    @Override
    public final boolean ptzControl(int command, int speed)
    {
        return false;
    }

    @Override
    public final boolean seekTo(long position)
    {
        boolean result;
        if (-1 == port || PlayState.STOP == state || PlayState.START == state)
        {
            errorCode = 5607;
            result = false;
        }
        else
        {
            long totalTime = getTotalTime();
            // A total time of zero or less returns false here; getTotalTime has already stored the
            // SDK error when it got -1.
            if (totalTime <= 0)
            {
                result = false;
            }
            else
            {
                int totalFrames;
                if (-1 == port || PlayState.STOP == state || PlayState.START == state)
                {
                    errorCode = 5607;
                    totalFrames = -1;
                }
                else
                {
                    totalFrames = Player.getInstance().getFileTotalFrames(port);
                    if (-1 == totalFrames)
                    {
                        setSdkError(Player.getInstance().getLastError(port));
                    }
                }
                // Example: 1000 frames, total time 50000 and position 12500 give 1000 * 0.25, so
                // frame 250; dividing as doubles keeps the ratio from truncating to zero, and the
                // cast drops any fraction.
                int frame = (int) (totalFrames * ((double) position / totalTime));
                // frame is computed before this check, but when totalFrames is -1 it is never
                // used.
                if (-1 == totalFrames)
                {
                    result = false;
                }
                else if (!Player.getInstance().setCurrentFrameNum(port, frame))
                {
                    setSdkError(Player.getInstance().getLastError(port));
                    result = false;
                }
                else
                {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean sendCommand(String name, String value)
    {
        return false;
    }

    @Override
    public final boolean setZoomWindow(boolean enabled, int x, int y)
    {
        return false;
    }

    @Override
    public final boolean resume()
    {
        boolean result = false;
        // Mirror of pause: only PAUSE with an open port can resume, and success returns the state
        // to PLAY.
        if (-1 != port && PlayState.PAUSE == state)
        {
            if (!Player.getInstance().pause(port, 0))
            {
                setSdkError(Player.getInstance().getLastError(port));
            }
            else
            {
                state = PlayState.PLAY;
                result = true;
            }
        }
        else
        {
            errorCode = 5607;
        }
        return result;
    }

    @Override
    public final long getTotalTime()
    {
        long result;
        if (-1 == port || PlayState.STOP == state || PlayState.START == state)
        {
            errorCode = 5607;
            result = -1;
        }
        else
        {
            result = Player.getInstance().getFileTime(port);
            // The -1 is returned to the caller after the SDK error is stored.
            if (-1 == result)
            {
                setSdkError(Player.getInstance().getLastError(port));
            }
        }
        return result;
    }

    @Override
    public final int getPlayedTime()
    {
        int result;
        if (-1 == port || PlayState.STOP == state || PlayState.START == state)
        {
            errorCode = 5607;
            result = -1;
        }
        else
        {
            result = Player.getInstance().getPlayedTime(port);
            if (-1 == result)
            {
                setSdkError(Player.getInstance().getLastError(port));
            }
        }
        return result;
    }

    @Override
    public final boolean start()
    {
        // Holds startLock through the whole setup, so stop cannot close the port part way through.
        synchronized (startLock)
        {
            // The source must be a TextSession: its text names the file to open and its holder is
            // the drawing surface.
            com.elvoro.GuardingExpert.business.playback.control.session.TextSession textSession = (com.elvoro.GuardingExpert.business.playback.control.session.TextSession) super.getSource();
            // The surface must be ready before any port is claimed; otherwise start fails with
            // 5606 and nothing is opened.
            if (!waitForSurface())
            {
                errorCode = 5606;
                return false;
            }
            // An open port fails with 5607 instead of being overwritten by a second claim.
            if (-1 != port)
            {
                errorCode = 5607;
                return false;
            }
            // START marks setup in progress; the time, seek and pause checks reject it until PLAY
            // is set.
            state = PlayState.START;
            textSession.holder.addCallback(this);
            port = Player.getInstance().getPort();
            if (-1 == port)
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                return false;
            }
            // allPortCount rises here and falls on each failure path below, keeping it equal to
            // the ports this class holds.
            allPortCount += 1;
            // Each failure below undoes only what is already done, in reverse: freePort alone
            // here, closeFile once a file is open, and stop once play has begun.
            if (!Player.getInstance().setFileRefCB(port, fileRefCallback))
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                return false;
            }
            if (!Player.getInstance().openFile(port, textSession.text))
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                return false;
            }
            // Software decoding is chosen for every file.
            int decodeMode = com.elvoro.GuardingExpert.business.util.RecordMode.SOFT.getCode();
            Player.getInstance().setHardDecode(port, decodeMode);
            if (!Player.getInstance().setDisplayCB(port, displayCallback))
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                return false;
            }
            if (!Player.getInstance().play(port, textSession.holder))
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                return false;
            }
            if (!Player.getInstance().setFileEndCB(port, playEndCallback))
            {
                state = PlayState.STOP;
                setSdkError(Player.getInstance().getLastError(port));
                Player.getInstance().stop(port);
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                return false;
            }

            // If no frame shows up in the short wait, the port is fully released first. Java
            // monitors are reentrant, so the nested start takes startLock again without blocking,
            // and clearing retryOnce first limits this to one retry.
            if (!awaitFirstFrameBriefly())
            {
                Player.getInstance().stop(port);
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;
                allPortCount -= 1;
                if (textSession.retryOnce)
                {
                    textSession.retryOnce = false;
                    return start();
                }

                // Once the retry is spent, a second blank start fails with SDK error 200 and state
                // STOP.
                setSdkError(200);
                state = PlayState.STOP;
                return false;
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
            state = PlayState.STOP;
            // The port check lets stop run on a session that never claimed a port.
            if (port >= 0)
            {
                closePort();
            }
            super.stop();
        }
    }

    @Override
    public final boolean isSeekable()
    {
        return false;
    }
}
