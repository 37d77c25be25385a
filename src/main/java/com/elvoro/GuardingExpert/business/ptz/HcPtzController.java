/*
 * Implements PtzControl over two SDKs. ptzPreset and ptzSpeedControl act on a device logged in
 * through HCNetSDK by userId and store that SDK's error number unchanged. moveCamera and
 * callPreset go through sendPtzCommand. It fills CAS server, device and PTZ structures from
 * PlaybackParams and the channel span and sends them with the current Shipin7 session id. CAS
 * errors are stored with an offset of 380000, which keeps them apart from HCNetSDK numbers.
 * lastError is written only on failure, so it keeps the latest failure across later successes.
 */
package com.elvoro.GuardingExpert.business.ptz;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.elvoro.GuardingExpert.business.playback.control.session.param.IndexSpan;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;

public final class HcPtzController implements PtzControl {
    /**
     * CAS错误号偏移量
     */
    private static final int ERROR_HC_OFFSET = 380000;

    /**
     * 最后一次发生的错误号
     */
    private int lastError = 0;


    /**
     * 设置最后一次发生的错误号
     *
     * @param errorCode 错误号
     */
    private void setLastError(int errorCode) {
        // With the 380000 offset, CAS error 12 is stored as 380012.
        this.lastError = errorCode + ERROR_HC_OFFSET;
    }

    /**
     * 发送PTZ指令
     *
     * @param isCall     是否是预置点
     * @param params     会话参数
     * @param channel    通道参数
     * @param actionType 动作描述
     * @param command    命令描述
     * @param speed      命令速度
     * @param presetIndex 预置点
     * @return 发送结果
     */
    private boolean sendPtzCommand(boolean isCall,
                                   PlaybackParams params,
                                   IndexSpan channel,
                                   String actionType,
                                   String command,
                                   int speed,
                                   int presetIndex) {
        // sessionId
        String sessionId = Shipin7NetSDK.getSessionId();

        // 服务器
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        // The CAS server address and the device serial, token, key and encryption type all come
        // straight from params.
        server.szServerIP = params.casIp;
        server.nServerPort = params.casPort;

        // 设备
        ST_DEV_INFO device = new ST_DEV_INFO();
        device.szDevSerial = params.deviceSerial;
        device.szOperationCode = params.mediaToken;
        device.szKey = params.key;
        device.enEncryptType = params.encryptType;

        // PTZ指令
        ST_PTZ_INFO ptz = new ST_PTZ_INFO();
        // Only the first index of the span is used as the channel.
        ptz.iChannel = channel.start;
        ptz.iSpeed = speed;
        ptz.iPresetIndex = presetIndex;
        ptz.szAction = actionType;
        ptz.szCommand = command;

        // 发送
        if (isCall) {
            // isCall picks the preset call, otherwise the plain PTZ call; both take the same three
            // structures.
            if (!CASClient.getInstance().ptzPresetCtrl(sessionId, server,
                    device, ptz, true)) {
                setLastError(CASClient.getInstance().getLastError());
                return false;
            }
        } else {
            if (!CASClient.getInstance().ptzCtrl(sessionId, server, device,
                    ptz, true)) {
                setLastError(CASClient.getInstance().getLastError());
                return false;
            }
        }
        return true;
    }


    @Override
    public int getLastError() {
        return this.lastError;
    }

    @Override
    public boolean ptzPreset(int userId, int cmd, int presetIndex) {
        // 进行预置点操作
        if (!HCNetSDK.getInstance()
                .NET_DVR_PTZPreset(userId, cmd, presetIndex)) {
            // Raw HCNetSDK error number, with no offset, unlike the CAS path.
            this.lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
            return false;
        }
        return true;
    }

    @Override
    public boolean ptzSpeedControl(int userId, boolean stop, int cmd, int speed) {
        // The SDK takes stop as an int, where 1 stops and 0 runs at the given speed.
        // 云台速度控制
        if (!HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(userId, cmd,
                (stop ? 1 : 0), speed)) {
            lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
            return false;
        }
        return true;
    }

    @Override
    public boolean moveCamera(PlaybackParams params, IndexSpan channel, String actionType,
                              String command, int speed) {
        // Moves always send preset index -1 and the caller's speed.
        return sendPtzCommand(false, params, channel, actionType, command,
                speed, -1);
    }

    @Override
    public boolean callPreset(PlaybackParams params, IndexSpan channel,
                              String actionType, String command,
                              int presetIndex) {
        // Preset calls always send speed 4, whatever the caller wants.
        return sendPtzCommand(true, params, channel, actionType, command,
                4, presetIndex);
    }
}
