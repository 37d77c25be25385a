/*
 * Mutable holder QualityXmlHandler fills for one resolution: index, name, min/max and its options.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality.model;

public final class ResolutionEntry {

	/**
	 * 分辨率的索引
	 */
	public int index;

	/**
	 * 分辨率的标签
	 */
	public String name;


	public int minIndex;

	public int maxIndex;
	
	public FrameRateOption[] frameRates;
	
	public BitrateOption[] bitrates;
}
