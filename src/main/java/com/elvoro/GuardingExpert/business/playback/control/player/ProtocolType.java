package com.elvoro.GuardingExpert.business.playback.control.player;

/**
 * PlayerBase starts with CAS as its protocol.
 */
public enum ProtocolType {
    CAS, RTSP
}
