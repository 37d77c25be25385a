/*
 * Holds one bitrate choice: an index into KBPS_VALUES, its kbps value and a display label.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality.model;

/**
 * 码流配置类
 */
public final class BitrateOption {

	// kbps索引对应的kbps值
	static final int[] KBPS_VALUES = { 0, 16, 32, 48, 64, 80, 96, 128, 160,
			192, 224, 256, 320, 384, 448, 512, 640, 768, 896, 1024, 1280, 1536,
			1792, 2048, 3072, 4096, 8192, 16384 };

	/**
	 * kbps索引
	 */
	private int index;

	/**
	 * kbps值
	 */
	private int kbps;

	/**
	 * 码流标签
	 */
	private String label;

	public BitrateOption() {

	}

	public BitrateOption(int index, int kbps, String label) {
		this.index = index;
		this.kbps = kbps;
		this.label = label;
	}

	public BitrateOption(String index) {
		int i;
		try {
			i = Integer.valueOf(index);
		} catch (NumberFormatException e) {
			i = -1;
		}
		this.index = i;
		// With 28 table entries, "7" gives 128 kbps and label "128K"; "30" is out of range and "x"
		// becomes index -1, and both give 0 kbps and label "0K".
		this.kbps = (i >= 0 && i < KBPS_VALUES.length) ? KBPS_VALUES[i] : 0;
		this.label = this.kbps + "K";
	}

	public final int getIndex() {
		return index;
	}

	public final String getLabel() {
		return label;
	}

}
