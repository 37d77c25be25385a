/*
 * Holds recording state for one stream: a StreamWriter that owns the converter handle and the
 * optional output file, the current file and file source, and a StorageWatchdog made at
 * construction. writeData feeds bytes to the writer only while recording. stop releases the
 * converter, closes the file, unschedules the watchdog and clears the state. Failures return false
 * and copy a code into errorCode.
 */
package com.elvoro.GuardingExpert.business.playback.control.record;

import com.hik.streamconvert.StreamConvert;

import java.io.File;

/**
 * 录像器
 * 
 * <li>支持预录
 * <li>监控存储空间
 * */
public final class Recorder implements RecordMarker {
	/**
	 * 流写入器
	 * */
	public StreamWriter writer = new StreamWriter();

	/**
	 * 录像状态
	 * */
	public boolean recording = false;
	
	/**
	 * 流写入文件
	 * */
	public File currentFile = null;
	
	/**
	 * 文件源
	 * */
	public RecordFileSource fileSource = null;

	/**
	 * 存储监控任务
	 * */
	public PeriodicTask rotationTask = null;
	
	/**
	 * 操作错误码
	 * */
	public int errorCode = 0;
	
	/**
	 * 是否低空间
	 * */
	public boolean lowSpaceNotified = false;
	
	/**
	 * 构造方法
	 * */
	public Recorder() {
		rotationTask = new StorageWatchdog(this);
	}
	
	/**
	 * 停止
	 * 
	 * <li>停止流转换
	 * <li>移除监控任务
	 * <li>关闭文件
	 * */
	public synchronized boolean stop() {
		boolean result = true;

		// Stopping when not recording fails with code 5607 and changes nothing else.
		if (!recording) {
			result = false;
			errorCode = 5607;
			return result;
		}

		// 停止并释放流转换器
		boolean released;
		if (-1 == writer.handle) {
			writer.errorCode = 5607;
			released = false;
		} else if (!StreamConvert.getInstance().Stop(writer.handle)) {
			writer.errorCode = 5607;
			released = false;
		} else if (!StreamConvert.getInstance().Release(writer.handle)) {
			writer.errorCode = 5607;
			released = false;
		} else {
			writer.handle = -1;
			if (writer.writeEnabled) {
				writer.closeFile();
			}
			released = true;
		}

		// If the converter could not be stopped or released, recording stays true and the watchdog
		// stays scheduled, so stop can be called again.
		if (!released) {
			result = false;
			errorCode = writer.errorCode;
			return result;
		}
		
		// 移除监控任务
		PeriodicTaskScheduler.getInstance().removeTask(rotationTask);

		recording = false;
		currentFile = null;
		return result;
	}
	
	/**
	 * 写入数据到流转换器
	 * */
	public synchronized boolean writeData(byte[] data, int length) {
		boolean result = true;
		
		if (!recording) {
			result = false;
			errorCode = 5607;
			return result;
		}
		
		if (!writer.writeData(data, length)) {
			result = false;
			errorCode = writer.errorCode;
			return result;
		}
		
		return result;
	}
}
