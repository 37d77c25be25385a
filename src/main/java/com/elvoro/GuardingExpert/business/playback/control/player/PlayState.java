package com.elvoro.GuardingExpert.business.playback.control.player;

//播放状态变量
public enum PlayState {
    /**
     * 开始状态 播放器正在创建
     **/
    START,
    /**
     * 播放状态 播放器正常播放
     **/
    PLAY,
    /**
     * 暂停
     **/
    PAUSE,
    /**
     * 停止播放 播放器停止运行
     **/
    STOP;
}
