package com.elvoro.GuardingExpert.business.ptz;

import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;

/**
 * PTZ operations come in two forms. One addresses a device by its login userId and the other by
 * CAS session parameters. Every method returns false on failure, and getLastError then holds the
 * cause.
 */
public interface PtzControl {

    /**
     * 获取最后一次发生的错误号
     *
     * @return 错误号
     */
    int getLastError();

    /**
     * PTZ预置点操作
     *
     * @param cmd 预置点命令
     * @return 操作结果
     */
    boolean ptzPreset(int userId, int cmd, int presetIndex);

    /**
     * 云台速度控制
     *
     * @param stop 是否停止
     * @param cmd  云台命令
     * @param speed 速度
     * @return 操作结果
     */
    boolean ptzSpeedControl(int userId, boolean stop, int cmd, int speed);

    /**
     * CAS PTZ操作
     *
     * @param params  {@link PlaybackParams}
     * @param channel 通道号
     * @param actionType 动作描述
     * @param command 命令描述
     * @param speed 速度
     * @return  操作结果
     * */
    boolean moveCamera(PlaybackParams params, IndexSpan channel, String actionType,
                       String command, int speed);
    

    /**
     * CAS PTZ预置点操作
     *
     * @param params  {@link PlaybackParams}
     * @param channel 通道号
     * @param actionType 动作描述
     * @param command 命令描述
     * @param presetIndex 预置点
     * @return  操作结果
     * */
    boolean callPreset(PlaybackParams params, IndexSpan channel, String actionType,
                       String command, int presetIndex);
    
}
