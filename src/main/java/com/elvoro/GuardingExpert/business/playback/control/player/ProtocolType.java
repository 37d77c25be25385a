package com.elvoro.GuardingExpert.business.playback.control.player;

/**
 * BasePlayer2 starts with CAS as its protocol.
 */
public enum ProtocolType {
    CAS, RTSP
}
