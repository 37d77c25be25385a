/*
 * Holds one frame-rate choice as an index plus a display label. FPS_VALUES maps indexes 0 to 32 to
 * frames per second; for example, index 2 is 1/8 and index 29 is 100.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality.model;

/**
 * 帧率配置类
 */
public final class FrameRateOption {

	/**
	 * 帧率索引对应的帧率值
	 */
	static final float[] FPS_VALUES = { 25, (float) 1 / 16, (float) 1 / 8,
			(float) 1 / 4, (float) 1 / 2, (float) 1, (float) 2, (float) 4,
			(float) 6, (float) 8, (float) 10, (float) 12, (float) 16,
			(float) 20, (float) 15, (float) 18, (float) 22, (float) 25,
			(float) 30, (float) 35, (float) 40, (float) 45, (float) 50,
			(float) 55, (float) 60, (float) 3, (float) 5, (float) 7,
			(float) 9, (float) 100, (float) 120, (float) 24, (float) 48 };

	/**
	 * 帧率索引
	 */
	private int index;

	/**
	 * 帧率标签
	 */
	private String label;

	/**
	 * 构造函数
	 * 
	 * @param index
	 *            帧率索引
	 * @param label
	 *            帧率标签
	 */
	public FrameRateOption(int index, String label) {
		// Stored as given; QualityXmlHandler passes -1 for unparseable text and -2 for auto, and
		// neither is a position in FPS_VALUES.
		this.index = index;
		this.label = label;
	}

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}
}
