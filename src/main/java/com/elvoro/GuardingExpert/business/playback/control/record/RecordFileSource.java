package com.elvoro.GuardingExpert.business.playback.control.record;

/**
 * 文件源接口
 * 
 * */
public interface RecordFileSource {
	/**
	 * 获取下一个文件路径
	 * */
	String nextFilePath();
	
	/**
	 * 存储空间不足时调用
	 * */
	void rotate();
}
