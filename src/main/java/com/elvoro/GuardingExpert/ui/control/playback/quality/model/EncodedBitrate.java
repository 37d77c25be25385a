package com.elvoro.GuardingExpert.ui.control.playback.quality.model;

/**
 * 编解码码流类
 */
public final class EncodedBitrate {
	/** 码流数值对应的K值 */
	private static final int[] KBPS_VALUES = { 0, 16, 32, 48, 64, 80, 96, 128,
			160, 192,224, 256, 320, 384, 448, 512, 640, 768, 896, 1024,
			1280, 1536, 1792, 2048, 3072, 4096, 8192,
			16384 };

	/** 码流类型 */
	private int streamType;

	/** 流质量 */
	private int quality;

	/** 编解码码流数值 */
	private int encodedRate;

	public EncodedBitrate() {
	}

	public EncodedBitrate(int streamType, int streamQuality, int encodedRate) {
		this.streamType = streamType;
		this.quality = streamQuality;
		this.encodedRate = encodedRate;
	}

	/**
	 * @return the streamType
	 */
	public final int getStreamType() {
		return streamType;
	}

	/**
	 * @param streamType
	 *            the streamType to set
	 */
	public final void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/**
	 * @return the streamQuality
	 */
	public final int getQuality() {
		return quality;
	}

	/**
	 * @param streamQuality
	 *            the streamQuality to set
	 */
	public final void setQuality(int streamQuality) {
		this.quality = streamQuality;
	}

	/**
	 * @return the encodedRate
	 */
	public final int getEncodedRate() {
		return encodedRate;
	}

	/**
	 * @param encodedRate
	 *            the encodedRate to set
	 */
	public final void setEncodedRate(int encodedRate) {
		this.encodedRate = encodedRate;
	}

	/** 获取码率值所对应的kbps值（最高位置位时低31位为bps值, 否则为索引） */
	public final int getBitrateKbps() {
		
		int rate = 0;
		// With the top bit set, the low 31 bits are bits per second, divided by 1024 with
		// truncation. Example: 0x80000000 | 1536000 gives 1500.
		if ((getEncodedRate() & 0x80000000) != 0) {
			rate = (getEncodedRate() & ~0x80000000) / 1024;
		} else {
			// Otherwise the value is an index into KBPS_VALUES; for example, 19 gives 1024.
			// Indexes past the end give 0.
			rate = (getEncodedRate() >= 0 && getEncodedRate() < KBPS_VALUES.length) ? KBPS_VALUES[getEncodedRate()] : 0;
		}
		return rate;
	}

}
