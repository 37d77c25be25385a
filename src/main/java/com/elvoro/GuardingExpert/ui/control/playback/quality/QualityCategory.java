/*
 * Tags a quality group as a resolution, frame-rate or bitrate setting.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

/**
 * 画质设置项的类别
 */
public enum QualityCategory {
	RESOLUTION, FRAMERATE, BITRATE
}
