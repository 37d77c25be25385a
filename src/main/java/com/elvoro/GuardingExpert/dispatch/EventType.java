package com.elvoro.GuardingExpert.dispatch;

/**
 * EventDispatcher routes a whole batch by the first event's type.
 */
public enum EventType
{
	CAPTURE,// 抓图
    PTZ,//PTZ控制
    UPDATE_CLOUD_MSG,//更新告警消息信息
    CHANNEL_ENABLE_CHANGE; // 通道启用状态更改！
}
