/*
 * Runs a two-way voice talk with a device as a lazily created singleton, linking an audio engine
 * on the phone to an HCNetSDK voice-talk session. start reads the device's current audio
 * compression and maps it to engine codec settings. It then opens a fresh AudioEngine, sets up
 * playback, opens the voice session, routes recorded audio to that session through
 * RecordDataForwarder, and finally sets up recording. VoiceDataForwarder feeds received audio back
 * in through inputData. Failures are recorded through ErrorManager instead of being thrown, and
 * stop undoes the steps in roughly reverse order.
 */
package com.elvoro.GuardingExpert.business.voicetalk;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AUDIO_CHANNEL;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;
import com.hikvision.netsdk.VoiceDataCallBack;
import com.elvoro.GuardingExpert.util.ExceptionCallbackRegistry;
import com.elvoro.GuardingExpert.util.ExceptionListener;
import com.elvoro.GuardingExpert.util.error.ErrorManager;


/**
 * 对讲控制管理器
 */
public final class VoiceTalkManager {
    private static VoiceTalkManager instance = null;
    
    /**
     * Set only after every step of start succeeds and cleared by stop; while it is true, start
     * refuses to run again.
     */
    private boolean running = false;
    /**
     * Set by start even when start fails or a talk is already running, and reset to -1 by stop.
     */
    private int userId;
    private AudioEngine audioEngine = null;
    /**
     * -1 means no voice session is open; package-visible so RecordDataForwarder can skip sending
     * when no session exists.
     */
    int voiceHandle = -1;
    private ExceptionListener eventListener = null;
    
    /**
     * Package-visible for VoiceEventListener; when it is null, exception events are ignored.
     */
    VoiceTalkCallback callback = null;
    
    private VoiceTalkManager() {
        // The listener is built once and reused, so the same object is added to and removed from
        // the registry on each start and stop.
        eventListener = new VoiceEventListener(this);
    }
    
    public static synchronized VoiceTalkManager getInstance() {
        if (null == instance) {
            instance = new VoiceTalkManager();
        }
        
        return instance;
    }
    
    /**
     * Returns true only for code 0. Any other code is stored as the last error and false is
     * returned.
     */
    private static boolean reportError(int errorCode) {
        boolean ok = false;
        
        if (errorCode != 0) {
            ErrorManager.getInstance().report(errorCode);
        } else {
            ok = true;
        }
        
        return ok;
    }
    
    // audioMode 为 0 时配置并开始录音，否则配置并开始播放
    private boolean configureAudio(NET_DVR_COMPRESSION_AUDIO audioParam, int audioMode) {
        boolean ok = false;
        
        if (null == audioEngine) {
            ErrorManager.getInstance().report(5607);
        } else {
            AudioCodecParam codecParam = new AudioCodecParam();
            // Maps the device encoder type to engine codec settings. For example, type 1 gives
            // codec 2 at 8000 Hz and 64000 bps, and type 5 with sampling index 3 and bit-rate
            // index 4 gives codec 5 at 48000 Hz and 64000 bps. Other types leave the codec fields
            // untouched, but start only lets types 0, 1, 2, 5, 6 and 7 through.
            switch (audioParam.byAudioEncType) {
                case 0:
                    codecParam.nCodecType = 3;
                    codecParam.nSampleRate = 16000;
                    codecParam.nBitRate = 16000;
                    break;
                case 1:
                    codecParam.nCodecType = 2;
                    codecParam.nSampleRate = 8000;
                    codecParam.nBitRate = 64000;
                    break;
                case 2:
                    codecParam.nCodecType = 1;
                    codecParam.nSampleRate = 8000;
                    codecParam.nBitRate = 64000;
                    break;
                case 5:
                    codecParam.nCodecType = 5;
                    codecParam.nSampleRate = toSampleRate(audioParam.byAudioSamplingRate);
                    codecParam.nBitRate = toBitRate(audioParam.byAudioBitRate);
                    break;
                case 6:
                    codecParam.nCodecType = 4;
                    codecParam.nSampleRate = 8000;
                    codecParam.nBitRate = 16000;
                    break;
                
                case 7:
                    codecParam.nCodecType = 6;
                    codecParam.nSampleRate = toSampleRate(audioParam.byAudioSamplingRate);
                    codecParam.nBitRate = toBitRate(audioParam.byAudioBitRate);
                    break;
                default:
                    break;
            }
            // Bit width 2 and a single channel are set for every encoder type.
            codecParam.nBitWidth = 2;
            codecParam.nChannel = 1;
            
            int nErrorCode = 0;
            
            // The second argument to setAudioParam depends on direction: 2 for play and 1 for
            // record. A failing setAudioParam returns false before the engine is started.
            if (0 != audioMode) {
                nErrorCode = audioEngine.setAudioParam(codecParam, 2);
                if (!VoiceTalkManager.reportError(nErrorCode)) {
                    return ok;
                }
                nErrorCode = audioEngine.startPlay();
            } else {
                nErrorCode = audioEngine.setAudioParam(codecParam, 1);
                if (!VoiceTalkManager.reportError(nErrorCode)) {
                    return ok;
                }
                nErrorCode = audioEngine.startRecord();
            }
            
            // A true result therefore means that both the parameter call and the start call
            // returned 0.
            ok = VoiceTalkManager.reportError(nErrorCode);
        }
        
        return ok;
    }
    
    /**
     * Stops only the given direction and leaves the engine open, so callers close it afterwards.
     */
    private synchronized void stopAudio(int audioMode) {
        if (null != audioEngine) {
            if (0 != audioMode) {
                audioEngine.stopPlay();
            } else {
                audioEngine.stopRecord();
            }
        }
    }
    
    /**
     * Turns a device bit-rate index into bits per second. Indexes 0 to 14 are mapped, for example
     * 5 gives 128000, and any other index falls back to 16000; start only accepts indexes in that
     * range.
     */
    private static int toBitRate(int rate) {
        int nBitRate = 16000;
        switch (rate) {
            case 0:
                nBitRate = 16000;
                break;
            case 1:
                nBitRate = 8000;
                break;
            case 2:
                nBitRate = 16000;
                break;
            case 3:
                nBitRate = 32000;
                break;
            case 4:
                nBitRate = 64000;
                break;
            case 5:
                nBitRate = 128000;
                break;
            case 6:
                nBitRate = 192000;
                break;
            case 7:
                nBitRate = 40000;
                break;
            case 8:
                nBitRate = 48000;
                break;
            case 9:
                nBitRate = 56000;
                break;
            case 10:
                nBitRate = 80000;
                break;
            case 11:
                nBitRate = 96000;
                break;
            case 12:
                nBitRate = 112000;
                break;
            case 13:
                nBitRate = 144000;
                break;
            case 14:
                nBitRate = 160000;
                break;
        }
        return nBitRate;
    }
    
    /**
     * Turns a device sampling-rate index into Hz. Indexes 0 to 5 are mapped, for example 4 gives
     * 44100, and any other index falls back to 16000.
     */
    private static int toSampleRate(int rate) {
        int nSampleRate = 16000;
        switch (rate) {
            case 0:
                nSampleRate = 16000;
                break;
            case 1:
                nSampleRate = 16000;
                break;
            case 2:
                nSampleRate = 32000;
                break;
            case 3:
                nSampleRate = 48000;
                break;
            case 4:
                nSampleRate = 44100;
                break;
            case 5:
                nSampleRate = 8000;
                break;
        }
        return nSampleRate;
    }
    
    /**
     * Hands received voice data to the engine and returns the engine's result, or -1 when no
     * engine has been created yet. VoiceDataForwarder calls it with the received length as the
     * second argument.
     */
    public final int inputData(byte[] audioData, int offset) {
        int errorCode = -1;
        if (null != audioEngine) {
            errorCode = audioEngine.inputData(audioData, offset);
        }
        return errorCode;
    }
    
    /**
     * 设置语音对讲回调
     */
    public final void setCallback(VoiceTalkCallback callback) {
        this.callback = callback;
    }
    
    /**
     * 开始对讲
     *
     * @param audioMode 为 0 时获取设备当前音频压缩参数，否则按通道获取
     * @return 是否开启成功
     */
    public final boolean start(int userId, int channel, int audioMode) {
        // flag becomes true only on the full success path; every failure exit leaves it false and
        // reports an error instead.
        boolean flag = false;
        
        this.userId = userId;
        // A second start while running reports 5607 and returns false without touching the active
        // session.
        if (running) {
            ErrorManager.getInstance().report(5607);
        } else {
            NET_DVR_COMPRESSION_AUDIO audioParam = new NET_DVR_COMPRESSION_AUDIO();
            boolean ok = false;
            
            if (0 == audioMode) {
                ok = HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress(this.userId, audioParam);
            } else {
                NET_DVR_AUDIO_CHANNEL channelParam = new NET_DVR_AUDIO_CHANNEL();
                channelParam.dwChannelNum = channel;
                ok = HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress_V50(this.userId, channelParam, audioParam);
            }
            
            // A failed compression query records the SDK's last error code.
            if (!ok) {
                ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            } else {
                ok = false;
                
                // Only encoder types handled by the codec table in configureAudio are accepted.
                // Types 5 and 7 also need indexes that toSampleRate and toBitRate map, and are
                // refused when audioMode is 1. Example: type 7 with sampling index 6 is refused
                // and 5204 is reported.
                switch (audioParam.byAudioEncType) {
                    case 0:
                    case 1:
                    case 2:
                    case 6:
                        ok = true;
                        break;
                    case 5:
                    case 7:
                        if (1 != audioMode
                                && audioParam.byAudioSamplingRate >= 0 && audioParam.byAudioSamplingRate <= 5
                                && audioParam.byAudioBitRate >= 0 && audioParam.byAudioBitRate <= 14) {
                            ok = true;
                        }
                        break;
                    default:
                        break;
                }
                
                if (!ok) {
                    ErrorManager.getInstance().report(5204);
                } else {
                    int errorCode = 0;
                    // A new engine is created on every start, and stop or a failed start closes it.
                    audioEngine = new AudioEngine(3);
                    
                    errorCode = audioEngine.open();
                    
                    // A failure to open is reported and ends start with false.
                    if (!VoiceTalkManager.reportError(errorCode)) {
                        return flag;
                    }
                    // Playback is configured before the voice session opens, so received audio
                    // passed in through VoiceDataForwarder reaches an engine already set up to
                    // play.
                    ok = VoiceTalkManager.this.configureAudio(audioParam, 1);
                    if (!ok) {
                        // No session is open yet, so only the engine needs closing.
                        voiceHandle = -1;
                        audioEngine.close();
                    } else {
                        //开始对讲
                        ok = startVoiceCom(VoiceTalkManager.this.userId, channel);
                        if (ok) {
                            //开启成功
                            RecordDataForwarder recordCallBack = new RecordDataForwarder(this);
                            // The recording callback is attached only once voiceHandle holds a
                            // session, so forwarded buffers have a session to go to.
                            audioEngine.setAudioCallBack(recordCallBack, 2);
                            ok = VoiceTalkManager.this.configureAudio(audioParam, 0);
                            if (!ok) {
                                //录音参数设置失败
                                HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceHandle);
                                voiceHandle = -1;
                                stopAudio(1);
                                audioEngine.close();
                            } else {
                                ExceptionCallbackRegistry manager = ExceptionCallbackRegistry.getInstance();
                                // The listener is added only on full success and removed in stop,
                                // so exception events reach the callback only while a talk is
                                // running.
                                manager.addListener(eventListener);
                                running = true;
                                flag = true;
                            }
                        } else {
                            //开启失败
                            stopAudio(1);
                            audioEngine.close();
                        }
                    }
                    
                }
            }
            
        }
        
        return flag;
    }
    
    /**
     * Opens the voice-talk session and stores its handle in voiceHandle. It reports 5607 and
     * returns false if a handle is already held, and reports the SDK's last error if the call
     * returns -1. The VoiceDataForwarder created here carries received audio into inputData.
     */
    private boolean startVoiceCom(int userId, int channel) {
        if (voiceHandle >= 0) {
            ErrorManager.getInstance().report(5607);
        } else {
            VoiceDataCallBack voiceDataCallBack = new VoiceDataForwarder(this);
            voiceHandle
                    = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(userId, channel, voiceDataCallBack);
            
            if (-1 == voiceHandle) {
                ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 停止对讲
     */
    public final void stop() {
        // Recording is stopped first so no more captured buffers are sent. The session is then
        // closed and its handle cleared, which also makes RecordDataForwarder drop any late
        // buffers. Finally, playback is stopped and the engine closed.
        if (running) {
            stopAudio(0);
            if (voiceHandle >= 0) {
                HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceHandle);
                voiceHandle = -1;
            }
            stopAudio(1);
            audioEngine.close();
            // From here until the next start, getUserId reports -1.
            userId = -1;
            
            ExceptionCallbackRegistry manager = ExceptionCallbackRegistry.getInstance();
            manager.removeListener(eventListener);
    
            running = false;
        }
    }
    
    /**
     * Returns the user ID given to the last start, even a failed one. It is -1 after stop and 0
     * before any start.
     */
    public final int getUserId() {
        return userId;
    }
    
    public final boolean isRunning() {
        return running;
    }
}
