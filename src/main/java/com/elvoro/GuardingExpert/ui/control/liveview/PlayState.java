/*
 * Playback stages of a play item; new items start in IDLE.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

/**
 * Desc 播放状态
 */
public enum PlayState {
    REQUEST_PLAYING, PLAYING, REQUEST_STOPING, PLAY_FAIL, IDLE, PAUSE
}
