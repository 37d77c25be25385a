/*
 * Playback player that feeds session data to the SDK port and reads the displayed frame's system
 * time. The first type-1 packet that arrives while the port is still -1 opens the stream. Later
 * packets are pushed to that port with retries until the state turns STOP. Seek, PTZ, zoom and the
 * progress-time getters are stubs that return false or zero. getSystemTimeMillis needs an open
 * port and the PLAY or PAUSE state.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;

import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.util.PollListener;

public abstract class SystemTimePlayer extends PlayerBase {
    protected PollListener sourceDesc = null;
    protected ProgressCallback dataSink = null;
    protected boolean paused = false;

    /**
     * The calendar and time struct are shared by every getSystemTimeMillis call instead of being
     * created each time.
     */
    private Calendar calendar = new GregorianCalendar();

    private Player.MPSystemTime systemTime = new Player.MPSystemTime();

    public SystemTimePlayer(SessionBase newSource) {
        super(newSource);
    }

    @Override
    protected final void onData(int dataType, byte[] data, int dataSize) {
        // Data that arrives after a stop is dropped before the base class or the SDK sees it.
        if (PlayState.STOP == state) {
            return;
        }

        super.onData(dataType, data, dataSize);
        //端口未打开时 类型为1的数据用来打开端口
        if (1 == dataType && -1 == port) { //port 默认 为-1
            boolean flag = openStream(data, dataSize);
            if (!flag) {
                //打开失败 唤醒等待首帧的线程
                firstFrame = false;
                if (firstFrameLatch.getCount() > 0) {
                    firstFrameLatch.countDown();
                }
            }
        } else {
            // A refused input is retried every 10 ms, up to 2000 times (about 20 seconds), and the
            // loop ends early on STOP. If every attempt fails, the packet is lost.
            for (int i = 0; i < 2000 && PlayState.STOP != state; ++i) {
                if (Player.getInstance().inputData(port, data, dataSize)) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //设置播放进度回调
    @Override
    public final void setProgressCallback(ProgressCallback callback) {
        dataSink = callback;

    }

    /**
     * These overrides report failure or zero because this player type offers no PTZ, zoom, seeking
     * or progress time.
     */
    @Override
    public final boolean ptzControl(int command, int speed) {

        return false;
    }

    @Override
    public final boolean setZoomWindow(boolean enabled, int command, int speed) {
        return false;
    }

    @Override
    public final boolean seekTo(long result) {
        return false;
    }

    @Override
    public final long getTotalTime() {
        return 0L;
    }

    @Override
    public final int getPlayedTime() {
        return 0;
    }


    /**
     * Returns the frame time as epoch milliseconds in the JVM default time zone. It returns -1
     * when the port is closed, when the player is starting or stopped, or when the SDK read fails.
     */
    protected final long getSystemTimeMillis() {
        long millis = 0;
        if (-1 == port || PlayState.STOP == state
                || PlayState.START == state) {
            errorCode = 5607;
            millis = -1;
        } else {
            // The fields are zeroed first, so a year that is still 0 after the call shows the SDK
            // filled in no time.
            systemTime.year = 0;
            systemTime.month = 0;
            systemTime.day = 0;
            systemTime.hour = 0;
            systemTime.min = 0;
            systemTime.sec = 0;

            if (!Player.getInstance().getSystemTime(port, systemTime)) {
                setSdkError(Player.getInstance().getLastError(port));
                millis = -1;
            } else {
                int syear = systemTime.year;
                int smonth = systemTime.month; // semantic different between byte month and java month
                int sday = systemTime.day;
                int shour = systemTime.hour;
                int smin = systemTime.min;
                int ssec = systemTime.sec;


                if (syear == 0) {
                    setSdkError(Player.getInstance().getLastError(port));
                    millis = -1;
                } else {
                    // The SDK month starts at 1 and Calendar months start at 0, so SDK month 3
                    // becomes Calendar index 2 (March).
                    calendar.set(syear, smonth - 1, sday, shour, smin, ssec);
                    // set() with six fields leaves the milliseconds from earlier use in place, so
                    // they are cleared here to make the result whole seconds.
                    calendar.set(Calendar.MILLISECOND, 0);
                    millis = (calendar.getTimeInMillis());
                }
            }
        }

        return millis;
    }
}
