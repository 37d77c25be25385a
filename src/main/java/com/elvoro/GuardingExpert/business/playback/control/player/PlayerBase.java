/*
 * Drives one port of the shared Player decoder for a session. start waits for the session's
 * surface. openStream, given the stream header, takes a port, opens and plays the stream, and
 * keeps the header. closePort stops and frees the port again. In between, port and state gate the
 * public operations, which call through to Player for fisheye parameters, display region, speed,
 * sound, JPEG capture and recording through StreamConvert; when gated out they set error 5607.
 * Errors land in errorCode with offsets chosen by the setter: 8000 for SDK, 340000 for record and
 * 380000 for stream errors. firstFrameLatch and firstFrame let callers wait for the first
 * displayed frame.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hik.streamconvert.StreamConvert;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import com.elvoro.GuardingExpert.business.playback.control.session.RangeSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.TimedPlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.session.param.ImageParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Label;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Rect;
import com.elvoro.GuardingExpert.business.playback.control.state.StatusHolder;
import com.elvoro.GuardingExpert.business.playback.control.record.PeriodicTaskScheduler;
import com.elvoro.GuardingExpert.business.playback.control.record.PreRecordCallback;
import com.elvoro.GuardingExpert.business.playback.control.record.Recorder;
import com.elvoro.GuardingExpert.business.playback.control.record.RecordFileSource;
import com.elvoro.GuardingExpert.business.playback.control.record.StreamWriter;
import com.elvoro.GuardingExpert.business.util.RecordMode;
import com.elvoro.GuardingExpert.business.util.StorageUtils;

/**
 * Base player that opens a port on the shared Player, feeds it a stream and handles sound, region,
 * snapshot, recording and first-frame waits. Failures are reported through errorCode, which
 * getStatus returns.
 */
public abstract class PlayerBase implements SurfaceHolder.Callback, PlaybackControl {

    /**
     * Shared by all instances. openStream adds one only after getPort succeeds, and every release
     * path takes one off again. closePort never lets it go below zero.
     */
    public static int allPortCount = 0;     //所有实例已占用的播放端口数
    /**
     * Within this class only start (START, or STOP when the surface never appears) and tryResume
     * (STOP) write it; every other method only reads it.
     */
    protected PlayState state = PlayState.STOP;  //当前的播放状态
    protected ProtocolType protocol = ProtocolType.CAS;  //协议类型 取值：cas rtsp
    //播放操作的同步锁对象
    protected final Object startLock = new Object();
    /**
     * Supplies the SurfaceHolder, the Label whose name becomes the decryption key, and the ready
     * flag that picks hard or soft decoding.
     */
    protected SessionBase source = null;
    /**
     * start refuses to run unless this is still -1.
     */
    protected int reservedPort = -1;
    protected int port = -1;  //播放库端口 -1 表示未打开
    /**
     * A successful openStream fills dataLength and header together, and sendCommand reads both.
     * Until then header is null and dataLength is -1.
     */
    protected int dataLength = -1;
    protected byte[] header = null;
    protected PlayerCallBack.PlayerDisplayCB displayCallback = null;  //显示回调 用于检测首帧
    /**
     * One Recorder per player: sendCommand starts it and isSeekable stops it.
     */
    protected final Recorder recorder = new Recorder();
    /**
     * Holds the last fisheye error from startWithConfig or setSpeed. mode is also copied into
     * errorCode unchanged.
     */
    protected StatusHolder fecState = new StatusHolder();
    protected VoidCallback stateListener = null;
    protected PlayerCallBack.PlayerPlayEndCB playEndCallback = null;
    protected CompletionListener dataListener = null;
    /**
     * The count is 1 and is released once, by the first display callback or by a failed open in a
     * subclass. It is never reset, so every later wait returns at once.
     */
    protected final CountDownLatch firstFrameLatch = new CountDownLatch(1);
    /**
     * Cleared whenever openStream starts on a free port and set only once the port is fully open.
     * tryResume retries only when it is set.
     */
    protected boolean opened = false;
    /**
     * Never changed in this class. It is the fisheye sub-port passed by startWithConfig and
     * setSpeed.
     */
    protected int fecIndex = 0;  //鱼眼矫正子端口
    //portLock对象 是设置播放端口时候的锁
    private Object portLock = new Object();
    private long bytesReceived = 0;  //累计收到的数据字节数
    /**
     * Set by markFrameDisplayed. The first-frame waits return it rather than whether the latch was
     * released.
     */
    boolean firstFrame = false;
    private final Object byteCountLock = new Object();
    /**
     * Stays -1 until the first failure. Successful calls never reset it, so getStatus can return
     * an error from an earlier call.
     */
    int errorCode = -1;
    /**
     * The last sound state that succeeded. openStream applies it again to each newly opened port.
     */
    private boolean soundOn = false;

    /**
     * Both callbacks are built once here and reused for every port this player opens.
     */
    public PlayerBase(SessionBase newSource) {
        this.source = newSource;
        playEndCallback = new PlayEndCallback(this);
        displayCallback = new DisplayCallback(this);
    }

    /**
     * Only these two session types get stream open mode 1 and the file-end callback in
     * openStream.
     */
    private boolean isPlaybackSource() {
        return source instanceof TimedPlaybackSession || source instanceof RangeSession;
    }

    /**
     * True when no port is open or the state is STOP or START. So most operations need the state
     * to be PLAY or PAUSE.
     */
    private boolean isIdle() {
        return -1 == port || PlayState.STOP == state
                || PlayState.START == state;
    }

    /**
     * Stream errors are offset by 380000, so 12 becomes 380012.
     */
    protected final void setStreamError(int errCode) {
        errorCode = errCode + 380000;
    }

    //累计收到的数据量
    protected void onData(int dataType, byte[] data, int dataSize) {
        // bytesReceived grows here and is read and zeroed in getCurrentTime under the same lock,
        // so each chunk is counted in exactly one reading.
        synchronized (byteCountLock) {
            bytesReceived += dataSize;
        }

    }

    /**
     * 播放结束时的回调
     **/
    @Override
    public void setStopCallback(VoidCallback callback) {
        stateListener = callback;
    }

    @Override
    public void setCompletionCallback(CompletionListener callback) {
        dataListener = callback;
    }

    @Override
    public void setEventCallback(RecordFileSource callback) {
        recorder.fileSource = callback;
    }

    @Override
    public final boolean startWithConfig(ImageParams params) {
        // Needs an open port in PLAY or PAUSE. Each ImageParams field is copied into the fisheye
        // parameter field of the same position.
        boolean isVaild = false;
        // The same test as isIdle, written out.
        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            errorCode = 5607;

        } else {
            // port and fecIndex are read once so that the set call and the error lookup use the
            // same pair.
            int tmpPort = port;
            int tmpFecIndex = fecIndex;
            Player.MPVR_FISH_PARAM param = new Player.MPVR_FISH_PARAM();
            param.xLeft = params.brightness;
            param.xRight = params.saturation;
            param.yBottom = params.sharpness;
            param.yTop = params.hue;
            param.angle = params.noise;
            param.zoom = params.smoothThreshold;
            param.PTZX = params.strength;
            param.PTZY = params.ratio;

            boolean ret = true;
            if (!Player.getInstance().setFECDisplayParam(tmpPort, tmpFecIndex, param)) {
                fecState.mode = Player.getInstance().getLastError(tmpPort);
                ret = false;
            }
            // Unlike setSdkError, the player's last error is stored raw, with no 8000 offset.
            if (!ret) {
                errorCode = fecState.mode;
            } else {
                isVaild = true;
            }
        }

        return isVaild;
    }

    /**
     * Only an opened port that was hard-decoding gets a retry. Any other case records error 8200
     * and leaves the state at STOP.
     */
    protected final boolean tryResume(final SessionBase newSource) {
        boolean isValid = false;
        //端口已打开
        if (opened) {
            // Cleared before start so that the next openStream picks soft decoding.
            if (newSource.ready) {  //改为软解后重新开始
                newSource.ready = false;
                // The result of start is returned directly. On this path the state is not forced
                // to STOP.
                return start();
            }
            setSdkError(200);
        }
        state = PlayState.STOP;
        return isValid;
    }

    //开始录像：将码流转换后保存到 filePath，seed 不为空时作为加密密钥
    @Override
    public boolean sendCommand(String filePath, String seed) {
        boolean isVaild = false;
        // Refused unless the port is open in PLAY or PAUSE.
        if (isIdle()) {
            errorCode = 5607;
        } else {
            // Locals hold the port number, the header reference and its length, so every step
            // below uses the same values.
            final Recorder recorder = this.recorder;
            int port = this.port;
            String outFilePath = filePath;
            String secretKey = seed;
            byte[] header = this.header;
            int headerLength = this.dataLength;
            boolean ok = true;

            // This is a do/while(false). Each continue goes to the false condition and leaves the
            // block, with ok already false.
            do {
                if (!ok) {
                    break;
                }

                // A second call while recording is refused, with 5607 stored on the recorder.
                if (recorder.recording) {
                    recorder.errorCode = 5607;
                    ok = false;
                    continue;
                }

                // 5503 when no SD card is mounted.
                if (!StorageUtils.isSdCardMounted()) {
                    recorder.errorCode = 5503;
                    ok = false;
                    continue;
                }

                // 134217728 bytes is 128 × 1024 × 1024. Recording needs strictly more free space
                // than that.
                if (StorageUtils.getAvailableBytes() <= 134217728L) {
                    recorder.errorCode = 5501;
                    ok = false;
                    continue;
                }

                // Pre-record data for this port is routed to a PreRecordCallback over this same
                // recorder.
                Player.getInstance().setPreRecordFlag(port, true);
                Player.getInstance().setPreRecordCallBack(port, new PreRecordCallback(recorder));

                // Per-recording fields are reset: the low-space notice may fire again, and
                // currentFile names the new output.
                recorder.lowSpaceNotified = false;
                recorder.currentFile = new File(outFilePath);
                StreamWriter writer = recorder.writer;

                // Copies writer.header.length bytes. The header saved by openStream must be set
                // and at least that long.
                System.arraycopy(header, 0, writer.header, 0, writer.header.length);
                //同时保存原始码流
                if (writer.writeEnabled) {
                    // Example: an output path of out.mp4 also writes out.mp4.OriginalStream.
                    String fileName = outFilePath + ".OriginalStream";
                    writer.openFile(fileName);
                }

                //============ StreamConvert
                boolean result = StreamWriter.isSystemHeader(header);
                String printHeader = "StreamSaver rtp: " + result;
                // The converter is built from the same header and length the play port was opened
                // with.
                writer.handle = StreamConvert.getInstance().Create(
                        header, headerLength, 2);

                // -1 from Create means no converter. 5502 is stored on the writer and then copied
                // to the recorder.
                if (-1 == writer.handle) {
                    final Throwable ex = new Throwable(
                            "StreamConvert create() fail");

                    writer.errorCode = 5502;
                    recorder.errorCode = recorder.writer.errorCode;
                    ok = false;
                    continue;
                }

                // The key length is passed in bits, so a 16-byte key gives 128. If SetEncryptKey
                // fails, recording still goes on.
                if (!TextUtils.isEmpty(secretKey)) {
                    final byte[] encodeKey = secretKey.getBytes();
                    boolean flag = StreamConvert.getInstance().SetEncryptKey(
                            writer.handle, 1, encodeKey,
                            encodeKey.length * 8);
                    if (!flag) {
                        final Throwable ex = new Throwable(
                                "StreamConvert SetSecretKey() fail");
                    }
                }

                // When Start fails, the handle is released and set back to -1 so it is not used
                // again.
                if (!StreamConvert.getInstance().Start(writer.handle, null,
                        outFilePath)) {
                    StreamConvert.getInstance().Release(writer.handle);
                    writer.handle = -1;

                    final Throwable ex = new Throwable(
                            "StreamConvert Start() fail");
                    writer.errorCode = 5502;
                    recorder.errorCode = recorder.writer.errorCode;

                    ok = false;
                    continue;
                }
                // The rotation task is scheduled only after the converter starts. recording is set
                // last, so any failure above leaves it false.
                PeriodicTaskScheduler.getInstance().addTask(recorder.rotationTask);

                recorder.recording = true;

            } while (false);

            // Any failed step copies the recorder's error into errorCode.
            if (!ok) {
                errorCode = recorder.errorCode;
            } else {
                isVaild = true;
            }
        }

        return isVaild;
    }

    @Override
    public final boolean setPresetRegion(boolean isFull, Rect source, Rect destination) {
        boolean flag = false;
        // With isFull false, setDisplayRegion gets a null rectangle and no picture size is read.
        if (isIdle()) {
            errorCode = 5607;
        } else if (!isFull) {
            flag = Player.getInstance().setDisplayRegion(port, 0, null,
                    this.source.holder, 1);
        } else if (source == null || destination == null) {
            // 5606 when either rectangle is missing.
            errorCode = 5606;
        } else {
            Player.MPInteger picWidth = new Player.MPInteger();
            Player.MPInteger picHeight = new Player.MPInteger();
            if (!Player.getInstance().getPictureSize(port, picWidth,
                    picHeight)) {
                setSdkError(Player.getInstance().getLastError(port));
            } else {
                // Example: source width 200, destination width 400 gives a ratio of 0.5. A
                // 1920×1080 picture then shows 960×540, and a left offset of 100 gives dstLeft =
                // 1920·100/400 = 480.
                final float widthRatio = (float) (source.getWidth()
                        * 1.0 / destination.getWidth());
                final float dstWidth = picWidth.value * widthRatio;
                // The height also scales by widthRatio, so the region keeps the picture's aspect
                // ratio. The top offset, however, scales by the destination height.
                final float dstHeight = picHeight.value * widthRatio;
                final float dstLeft = (float) (picWidth.value
                        * Math.abs(destination.left - source.left) * 1.0 / destination
                        .getWidth());
                final float dstTop = (float) (picHeight.value
                        * Math.abs(destination.top - source.top) * 1.0
                        / (destination.bottom - destination.top));

                Player.MPRect originalRect = new Player.MPRect();
                originalRect.left = 0;
                originalRect.top = 0;
                originalRect.right = picWidth.value;
                originalRect.bottom = picHeight.value;
                Player.MPRect displayRect = new Player.MPRect();
                displayRect.left = (int) dstLeft;
                displayRect.top = (int) dstTop;
                displayRect.right = (int) (dstWidth + dstLeft);
                displayRect.bottom = (int) (dstTop + dstHeight);
                int originalWidth = originalRect.right
                        - originalRect.left;
                int originalHeight = originalRect.bottom
                        - originalRect.top;
                int displayWidth = displayRect.right - displayRect.left;
                int displayHeight = displayRect.bottom - displayRect.top;
                // A region larger than the picture falls back to the whole picture. Otherwise it
                // is shifted inside the picture, keeping its width and height.
                if (displayWidth > originalWidth
                        || displayHeight > originalHeight) {
                    displayRect.left = originalRect.left;
                    displayRect.right = originalRect.right;
                    displayRect.top = originalRect.top;
                    displayRect.bottom = originalRect.bottom;
                } else {
                    // Example on a 1920×1080 picture: left 1500 with width 960 gives right 2460,
                    // so right is clamped to 1920 and left moves back to 960.
                    if (displayRect.left < originalRect.left) {
                        displayRect.left = originalRect.left;
                    }
                    displayRect.right = displayRect.left
                            + displayWidth;
                    if (displayRect.top < originalRect.top) {
                        displayRect.top = originalRect.top;
                    }
                    displayRect.bottom = displayRect.top
                            + displayHeight;
                    if (displayRect.right > originalRect.right) {
                        displayRect.right = originalRect.right;
                        displayRect.left = displayRect.right
                                - displayWidth;
                    }
                    if (displayRect.bottom > originalRect.bottom) {
                        displayRect.bottom = originalRect.bottom;
                        displayRect.top = displayRect.bottom
                                - displayHeight;
                    }
                }
                if (!Player.getInstance().setDisplayRegion(port, 0,
                        displayRect, this.source.holder, 1)) {
                    setSdkError(Player.getInstance().getLastError(port));
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    //用收到的头数据打开播放端口并开始播放
    protected final boolean openStream(byte[] data, int dataSize) {
        // Returns true only when every step from getPort to setFileEndCB succeeded. A port that is
        // already open gives 5607 and false.
        boolean isValid = false;
        // portLock serializes opening and closing the port of this instance.
        synchronized (portLock) {
            if (port == -1) {
                opened = false;

                //端口数达到上限时 最多等待约15秒
                int i = 15;
                // Waits while 16 ports are taken. It sleeps 1 s per round and gives up once i
                // drops below zero, after 16 sleeps.
                while (allPortCount >= 16) {
                    SystemClock.sleep(1000);
                    i--;
                    if (i < 0) {
                        break;
                    }

                    // The probed port is freed at once. It only shows that one is free, and
                    // getPort below takes it for real.
                    int portast = Player.getInstance().getPort();
                    if (portast != -1) {
                        Player.getInstance().freePort(portast);
                        break;
                    }
                }

                // Taken after the wait whether or not a free port was seen, so after a timed-out
                // wait this can still be -1.
                port = Player.getInstance().getPort();

                // setSdkError(0) gives 8000 when no port could be had.
                if (-1 == port) {
                    setSdkError(0);
                } else {
                    // Counted as soon as a port is held. Every failure branch below takes it off
                    // again before leaving.
                    allPortCount = allPortCount + 1;
                    Label label = source.getLabel();
                    // Only an enabled label with a name sets a key, and the mode argument passed
                    // is then 1.
                    if (label.enabled && label.name != null) {
                        byte[] key = label.name.getBytes();
                        boolean le = true;
                        if (!label.enabled) {
                            le = false;
                        }
                        // The key is the label name's bytes, with its length given in bits.
                        final boolean flag = Player.getInstance().setSecretKey(port,
                                le ? 1 : 0, key, key.length * 8);
                        if (!flag) {
                            setSdkError(Player.getInstance().getLastError(port));
                            Player.getInstance().freePort(port);
                            port = -1;
                            //被关闭 所以当前port数量要-1
                            allPortCount = allPortCount - 1;
                            // This failure returns at once instead of reaching the shared return
                            // at the end.
                            return false;
                        }
                    }

                    // Playback sources need stream open mode 1. Failing to set it releases the
                    // port.
                    if (isPlaybackSource() && !Player.getInstance().setStreamOpenMode(port,
                            1)) {
                        setSdkError(Player.getInstance().getLastError(port));
                        Player.getInstance().freePort(port);
                        port = -1;
                        //被关闭 所以当前port数量要-1
                        allPortCount = allPortCount - 1;
                    } else {
                        //设置显示缓冲区个数
                        Player.getInstance().setDisplayBuf(port,5);
                        // The stream buffer is 1024·1024·2 = 2097152 bytes.
                        if (!Player.getInstance().openStream(port, data, dataSize,
                                1024 * 1024 * 2)) {
                            // Each failure after getPort undoes only the steps already done, in
                            // reverse order: stop after play, closeStream after openStream, then
                            // freePort, port = -1 and the count decrement.
                            setSdkError(Player.getInstance().getLastError(port));
                            Player.getInstance().freePort(port);
                            port = -1;
                            //被关闭 所以当前port数量要-1
                            allPortCount = allPortCount - 1;
                        } else if (!Player.getInstance().setDisplayCB(port, displayCallback)) {
                            setSdkError(Player.getInstance().getLastError(port));
                            Player.getInstance().closeStream(port);
                            Player.getInstance().freePort(port);
                            port = -1;
                            //被关闭 所以当前port数量要-1
                            allPortCount = allPortCount - 1;
                        } else {
                            // The decode mode comes from the session. tryResume clears ready
                            // to force soft decoding.
                            int decodeMode = RecordMode.SOFT.getCode();  //软解码
                            if (this.source.ready) {
                                decodeMode = RecordMode.HARD.getCode();   //硬解码
                            }

                            Player.getInstance().setHardDecode(port, decodeMode);
                            if (!Player.getInstance().play(port, getSource().holder)) {
                                setSdkError(Player.getInstance().getLastError(port));
                                Player.getInstance().closeStream(port);
                                Player.getInstance().freePort(port);
                                port = -1;
                                //被关闭 所以当前port数量要-1
                                allPortCount = allPortCount - 1;
                            } else if (isPlaybackSource()
                                    && !Player.getInstance().setFileEndCB(port,
                                    playEndCallback)) {
                                setSdkError(Player.getInstance().getLastError(port));
                                Player.getInstance().stop(port);
                                Player.getInstance().closeStream(port);
                                Player.getInstance().freePort(port);
                                port = -1;
                                //被关闭 所以当前port数量要-1
                                allPortCount = allPortCount - 1;
                            } else {
                                // Kept as a copy so sendCommand can feed the same header to
                                // StreamConvert later.
                                header = new byte[dataSize];
                                System.arraycopy(data, 0, header, 0, dataSize);
                                dataLength = dataSize;
                                isValid = true; //打开成功 返回true
                                // Set only here, after every step succeeded.
                                opened = true;
                                // Brings the port back to the sound state last set through
                                // isConnected or isFullScreen.
                                if (soundOn) {
                                    isConnected();  // 播放声音
                                } else {
                                    isFullScreen();  // 关闭声音
                                }

                                return true;
                            }
                        }
                    }
                }
            } else {
                // A port is already open, so nothing is reopened.
                errorCode = 5607;
            }
        }

        return isValid;
    }

    /**
     * Example: 12 becomes 340012.
     */
    protected final void setRecordError(int errCode) {
        errorCode = errCode + 340000;
    }

    /**
     * Example: 200 becomes 8200, and 0 (no port) becomes 8000.
     */
    protected final void setSdkError(int errCode) {
        errorCode = errCode + 8000;
    }

    @Override
    public boolean isBusy() {  //快放
        boolean isVaild = false;
        if (isIdle()) {
            errorCode = 5607;
        } else if (!Player.getInstance().fast(port)) {
            setSdkError(Player.getInstance().getLastError(port));
        } else {
            isVaild = true;
        }

        return isVaild;
    }

    @Override
    public boolean isRecording() {  //慢放
        boolean isVaild = false;
        if (isIdle()) {
            errorCode = 5607;
        } else if (!Player.getInstance().slow(port)) {
            setSdkError(Player.getInstance().getLastError(port));
        } else {
            isVaild = true;
        }
        return isVaild;
    }

    @Override
    public final boolean setSpeed(int speed) {
        boolean isVaild = false;
        if (-1 == port || PlayState.STOP == state
                || PlayState.START == state) {
            errorCode = 5607;
        } else {

            // speed is passed to setFECDisplayEffect as the effect for fecIndex. A failure stores
            // the player's error raw, with no offset, in fecState.mode and errorCode.
            if (!Player.getInstance().setFECDisplayEffect(
                    port, fecIndex, speed)) {
                fecState.mode = Player.getInstance().getLastError(port);
                errorCode = fecState.mode;
            } else {
                isVaild = true;
            }
        }
        return isVaild;
    }

    @Override
    public boolean start() {
        boolean isVaild = false;
        synchronized (startLock) {
            // The surface callback is added on every call, even when the call is rejected. stop
            // removes it.
            source.holder.addCallback(this);
            if (reservedPort != -1) {
                errorCode = 5607;
            } else {
                // The state stays START while waiting, so isIdle() is still true during the wait.
                state = PlayState.START;

                if (!waitForSurface()) {
                    state = PlayState.STOP;
                    errorCode = 5606;
                } else {
                    isVaild = true;
                }
            }
        }
        return isVaild;
    }

    @Override
    public void stop() {
        source.holder.removeCallback(this);
    }

    @Override
    public final boolean isConnected() {  //播放声音
        boolean isVaild = false;
        if (isIdle()) {
            errorCode = 5607;
        } else if (!Player.getInstance().playSound(port)) {
            setSdkError(Player.getInstance().getLastError(port));
        } else {
            // soundOn records the success so that openStream can restore sound on a reopened port.
            soundOn = true;
            isVaild = true;
        }
        return isVaild;
    }

    @Override
    public final boolean isFullScreen() {  //关闭播放声音
        boolean isVaild = false;
        if (isIdle()) {
            errorCode = 5607;
        } else if (!Player.getInstance().stopSound()) {
            // stopSound takes no port. The error is still read for this port.
            setSdkError(Player.getInstance().getLastError(port));
        } else {
            soundOn = false;
            isVaild = true;
        }
        return isVaild;
    }

    @Override
    public final FrameData getFrame() {  //截屏抓拍
        FrameData data = null;

        if (isIdle()) {
            errorCode = 5607;
        } else {
            final int tmpPort = port;
            Player.MPInteger imageWidth = new Player.MPInteger();
            Player.MPInteger imageHeight = new Player.MPInteger();
            // The returned flag is not checked here. The sizes are used as Player left them.
            Player.getInstance().getPictureSize(tmpPort, imageWidth,
                    imageHeight);
            // A 704×288 or 704×240 picture has its height doubled, to 576 or 480, before sizing.
            if (704 == imageWidth.value && 288 == imageHeight.value) {
                imageHeight.value = 576;
            } else if (704 == imageWidth.value && 240 == imageHeight.value) {
                imageHeight.value = 480;
            }

            // Example: 704×576 gives 704·576·3/2 = 608256 bytes.
            final int BUF_SIZE = imageWidth.value * imageHeight.value * 3 / 2;
            byte[] buffer = new byte[BUF_SIZE];
            Player.MPInteger dataSize = new Player.MPInteger();

            // The buffer is sized like one 4:2:0 frame, 1.5 bytes per pixel. getJPEG writes into
            // it and reports the used length in dataSize.
            if (!Player.getInstance().getJPEG(tmpPort, buffer, BUF_SIZE, dataSize)) {
                setSdkError(Player.getInstance().getLastError(tmpPort));
            } else {
                data = new FrameData();
                data.bytes = buffer;
                data.width = dataSize.value;
                data.height = imageWidth.value;
                data.frameType = imageHeight.value;
            }
        }
        return data;
    }

    //取出并清零累计接收的字节数
    @Override
    public final long getCurrentTime() {
        // Example: chunks of 1000 and 500 bytes since the last call give 1500, and an immediate
        // second call gives 0.
        long byteCount = 0;
        synchronized (byteCountLock) {
            byteCount = bytesReceived;
            bytesReceived = 0;
        }
        return byteCount;
    }

    @Override
    public boolean isSeekable() {  //停止录制 stop方法
        boolean isVaild = false;
        if (-1 == port || PlayState.STOP == state) {
            errorCode = 5607;
        } else if (!recorder.stop()) {
            errorCode = recorder.errorCode;
        } else {
            isVaild = true;
        }
        return isVaild;
    }

    @Override
    public final int getStatus() {
        // The last error stored by any method, or -1 if none yet.
        return errorCode;
    }

    @Override
    public final boolean isCapturing() {
        // True only when the open port reports the hard decoder type.
        boolean isVaild = false;
        // Needs only an open port, in any state.
        if (-1 == port) {
            errorCode = 5607;
        } else {
            if (Player.getInstance().getDecoderType(port) == (RecordMode.HARD.getCode())) {  //硬解
                isVaild = true;
            }
        }
        return isVaild;
    }

    //关闭并释放播放端口
    protected final void closePort() {
        synchronized (portLock) {
            // A second call finds port -1 and does nothing, and the count is not touched again.
            if (port != -1) {
                // A hard-decoding port is switched to soft before it is stopped and freed.
                if (source.ready) {
                    Player.getInstance().setHardDecode(port, RecordMode.SOFT.getCode());
                }
                Player.getInstance().stop(port);
                Player.getInstance().closeStream(port);
                Player.getInstance().freePort(port);
                port = -1;
                if (allPortCount > 0) {
                    allPortCount = allPortCount - 1;
                }
            }
        }
    }

    protected SessionBase getSource() {
        return source;
    }

    //等待 surface 可用 最多约2秒
    protected final boolean waitForSurface() {
        boolean isVaild = false;
        // 20 tries 100 ms apart. An interrupt is swallowed and the loop keeps going.
        for (int i = 0; i < 20; ++i) {
            // An already valid surface passes on the first check, with no sleep.
            if (source.holder.getSurface().isValid()) {
                isVaild = true;
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return isVaild;
    }


    //回调显示
    protected final void markFrameDisplayed() {
        // Sets the flag that both first-frame waits return. It does not count down
        // firstFrameLatch.
        firstFrame = true;
    }

    //等待首帧显示 最多15秒
    protected final boolean awaitFirstFrame() {
        // Returns the firstFrame flag, so a timeout gives false unless a frame was shown.
        try {
            firstFrameLatch.await(15L, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return firstFrame;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches video window 0 of the open port to the new surface. With no port open nothing
        // happens, and a failure leaves errorCode unchanged.
        if (-1 != port && holder.getSurface().isValid()
                && !Player.getInstance().setVideoWindow(port, 0, holder)) {
            final Throwable ex = new Throwable("player set video window failed!");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Passes null as window 0's holder, only while a port is open and the surface still
        // reports valid.
        if (-1 != port && holder.getSurface().isValid()
                && !Player.getInstance().setVideoWindow(port, 0, null)) {
            final Throwable ex = new Throwable("player release video window failed!");
        }
    }

    //等待首帧显示 最多3秒
    protected final boolean awaitFirstFrameBriefly() {
        try {
            // Same as awaitFirstFrame with a 3 s limit. Both share one latch, so once it is
            // released neither waits.
            firstFrameLatch.await(3L, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return firstFrame;
    }
}
