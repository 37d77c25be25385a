/*
 * Contract for a playback session: start, stop, pause and resume, seeking, PTZ and zoom commands,
 * listener registration, and status, time and frame queries. In the sessions shown, failure is
 * reported as false or -1 and the reason is kept in an error code.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

public interface PlaybackControl
{
    public abstract void setStopCallback(VoidCallback callback);

    public abstract void setProgressCallback(ProgressCallback listener);

    public abstract void setCompletionCallback(CompletionListener listener);

    public abstract void setEventCallback(com.elvoro.GuardingExpert.business.playback.control.record.RecordFileSource source);

    public abstract boolean pause();

    /**
     * command is an index, not a device code; each session shown maps it through its own table and
     * rejects unknown indexes with 5606.
     */
    public abstract boolean ptzControl(int command, int speed);

    /**
     * position is on the same scale as getTotalTime; PlayerSession turns it into a frame number in
     * proportion to the file's total frames.
     */
    public abstract boolean seekTo(long position);

    public abstract boolean startWithConfig(com.elvoro.GuardingExpert.business.playback.control.session.param.ImageParams params);

    public abstract boolean sendCommand(String name, String value);

    public abstract boolean setZoomWindow(boolean enabled, int command, int speed);

    public abstract boolean setPresetRegion(boolean enabled, com.elvoro.GuardingExpert.business.playback.control.session.param.Rect first, com.elvoro.GuardingExpert.business.playback.control.session.param.Rect second);

    public abstract boolean resume();

    public abstract boolean isBusy();

    public abstract boolean isRecording();

    public abstract boolean setSpeed(int speed);

    public abstract long getTotalTime();

    public abstract int getPlayedTime();

    /**
     * Paired with stop. The implementations shown serialise both on startLock.
     */
    public abstract boolean start();

    public abstract void stop();

    public abstract boolean isConnected();

    public abstract boolean isFullScreen();

    public abstract FrameData getFrame();

    public abstract long getCurrentTime();

    public abstract boolean isSeekable();

    public abstract int getStatus();

    public abstract boolean isCapturing();

}
