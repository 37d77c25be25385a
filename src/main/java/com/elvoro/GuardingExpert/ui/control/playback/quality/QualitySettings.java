package com.elvoro.GuardingExpert.ui.control.playback.quality;

import java.io.Serializable;

/**
 * All indexes start at 0. The class is Serializable, so every field added must be serializable
 * too.
 */
public final class QualitySettings implements Serializable {
	/**
	 * 视频分辨率的索引
	 */
	private int resolutionIndex = 0;

	/**
	 * 视频帧率的索引
	 */
	private int frameRateIndex = 0;

	/**
	 * 视频码率索引
	 */
	private int bitrateIndex = 0;

	/**
	 * 分辨率名称
	 */
	private String label = "";

	public final int getResolutionIndex() {
		return resolutionIndex;
	}

	public final void setResolutionIndex(final int index) {
		// Indexes are stored without checks; any int, including negatives, is kept.
		resolutionIndex = index;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the frameRateIndex
	 */
	public final int getFrameRateIndex() {
		return frameRateIndex;
	}

	/**
	 * @param index
	 *            the frameRateIndex to set
	 */
	public final void setFrameRateIndex(final int index) {
		frameRateIndex = index;
	}

	/**
	 * @return the bitrateIndex
	 */
	public final int getBitrateIndex() {
		return bitrateIndex;
	}

	/**
	 * @param index
	 *            the bitrateIndex to set
	 */
	public final void setBitrateIndex(final int index) {
		bitrateIndex = index;
	}

	/**
	 * @return 分辨率标签
	 */
	public final String getLabel() {

		return label;
	}
}
