/*
 * A stored channel that adds enable, status, bitrate and live-quality state to the shared play
 * fields. toRecord converts it into a DeviceChannel row.
 */
package com.elvoro.GuardingExpert.entity.channel;

import com.elvoro.GuardingExpert.database.model.DeviceChannel;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;

/**
 * A channel of a stored device. Type 1 is analog, 0 digital (IP) and 3 the zero channel.
 */
public class ChannelEntity extends PlaybackParams {
	public boolean enabled;
	public boolean configLoaded;
	public int status;
	public EncodedBitrate encodedBitrate;
	public EncodedBitrate defaultEncodedBitrate;
	/** Live quality: the streams' encodings as read from the device (null until read). */
	public ChannelCapability capability = new ChannelCapability();
	public StreamConfig streamConfig;
	public boolean mainStreamAllowed = true;
	public int defaultStreamType = 0;
	/** A quality to go back to (0xFF: none), and whether the quality may not change. */
	public int pendingQuality = 0xFF;
	public boolean qualityLocked;

	public ChannelEntity() {
	}

	/**
	 * Sets only the stored identity and the enabled flag; deviceSerial stays null.
	 */
	public ChannelEntity(long deviceId, String name, int type, int channelNo, boolean enabled) {
		this.deviceId = deviceId;
		this.channelName = name;
		this.channelType = type;
		this.channelNo = channelNo;
		this.enabled = enabled;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final DeviceChannel toRecord() {
		DeviceChannel record = new DeviceChannel();
		record.deviceId = deviceId;
		record.channelNo = channelNo;
		record.channelName = channelName;
		record.channelType = channelType;
		record.enabled = enabled;
		// The row's nameUpdated flag records configLoaded.
		record.nameUpdated = configLoaded;
		record.reserve1 = streamType;
		// Without an encodedBitrate, reserveText stays empty. Otherwise stream type 1, quality 2
		// and rate 512, for example, give "1,2,512".
		if (encodedBitrate != null)
			record.reserveText = encodedBitrate.getStreamType() + "," + encodedBitrate.getQuality()
					+ "," + encodedBitrate.getEncodedRate();
		return record;
	}
}
