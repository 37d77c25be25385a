package com.elvoro.GuardingExpert.business.voicetalk;

/**
 * 语音对讲回调
 *
 */
public interface VoiceTalkCallback {
	  /**
	   * 收到对讲异常事件时回调
	   */
	  public void onVoiceEvent();
}
