package com.elvoro.GuardingExpert.ui.control.liveview.quality;

/**
 * The kind of setting a QualityGroup edits.
 */
public enum QualityGroupType {
	/**
	 * 码流
 	 */
	STREAM, 
	/**
	 * 分辨率
	 */
	RESOLUTION, 
	/**
	 * 帧率
	 */
	FRAMERATE, 
	/**
	 * 比特率(码率)
	 */
	BITRATE;
}
