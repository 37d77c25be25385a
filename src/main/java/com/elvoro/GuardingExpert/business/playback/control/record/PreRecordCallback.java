/*
 * Forwards each pre-record callback's bytes to its Recorder, but only while that recorder is
 * recording; the port argument is ignored.
 */
package com.elvoro.GuardingExpert.business.playback.control.record;

import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 
 * 预录数据回调代理
 * */
public final class PreRecordCallback implements
		PlayerCallBack.PlayerPreRecordCB {
	/**
	 * 录像器引用
	 * */
	private final Recorder recorder;
	
	/**
	 * 构造函数
	 * */
	public PreRecordCallback(Recorder recorder) {
		this.recorder = recorder;	
	}
	
	@Override
	public void onPreRecord(final int port, byte[] data, int data_size) {
		if (recorder.recording) {
			recorder.writeData(data, data_size);
		}
	}
}
