/*
 * Serializable value holder for one quality profile: resolution, frame rate, bit rate, level and a
 * name, each with a plain getter and setter and no validation.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import java.io.Serializable;

public final class QualityParams implements Serializable {

	//分辨率
	private int resolution = 0;
	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	//帧率
	private int frameRate = 0;
	/**
	 * Every numeric field starts at 0 and name at an empty string until a setter runs.
	 */
	private int bitRate = 0;
	private int level = 0;
	private String name = "";
	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public int getBitRate() {
		return bitRate;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public QualityParams() {
	}
	public void setName(String name) {
		this.name= name;
	}
	public String getName() {
		return name;
	}

}
