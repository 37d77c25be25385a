package com.elvoro.GuardingExpert.business.playback.control.record;

/**
 * 录像标记接口
 *
 * */
public interface RecordMarker {
}
