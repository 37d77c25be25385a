/*
 * A cloud camera built from the SDK device list. The constructor creates one PlaybackStream per
 * channel, numbered from 1, and getStream maps a channel number onto that list. The connection
 * fields are public and are set from outside the class.
 */
package com.elvoro.GuardingExpert.entity;

import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;

import java.util.ArrayList;

/**
 * A device of the cloud account. The addresses and the stream token are filled by
 * DeviceValidator before a stream is asked for.
 */
public class CameraInfo implements DeviceBase {
	private long deviceId;
	private String deviceSerial = "";
	private String name = "";
	private int channelCount;
	private boolean online;
	private final ArrayList<PlaybackStream> streams = new ArrayList<PlaybackStream>();
	/** The stream is encrypted with the device key (the decoder's secret key); none here is. */
	public boolean ddns;
	public String ip, localIp, casIp, natIp, streamToken;
	public int cmdPort, streamPort, localCmdPort, localStreamPort, casPort, natPort, natType;
	/** A device that streams for this one (a camera behind a recorder), on its channel frontChannel. */
	public String frontDeviceSerial;
	public CameraInfo frontDevice;
	public int frontChannel;

	public CameraInfo(long deviceId, String deviceSerial, String name, int channelCount, boolean online) {
		this.deviceId = deviceId;
		this.deviceSerial = deviceSerial;
		this.name = name;
		this.channelCount = channelCount;
		this.online = online;
		// A channelCount of 0 or less leaves the list empty. For example, 4 channels on a camera
		// named "Door" give streams 1 to 4 named "Door 1" to "Door 4", each carrying the camera's
		// serial.
		for (int no = 1; no <= channelCount; no++) {
			PlaybackStream stream = new PlaybackStream();
			stream.deviceSerial = deviceSerial;
			stream.channelNo = no;
			stream.channelName = name + " " + no;
			streams.add(stream);
		}
	}

	/** The cloud's number for the device. */
	public final long getDeviceId() { return deviceId; }
	public final String getDeviceSerial() { return deviceSerial; }
	public final String getName() { return name; }
	public final int getChannelCount() { return channelCount; }
	public final boolean isOnline() { return online; }

	/** A cloud camera has no login of its own. */
	public final String getPassword() { return ""; }

	/** The stream of channel channelNo (from 1), or null. */
	public final PlaybackStream getStream(int channelNo) {
		// The index is channelNo - 1. Channel 0, a negative number or one above the list size
		// returns null instead of throwing.
		return channelNo >= 1 && channelNo <= streams.size() ? streams.get(channelNo - 1) : null;
	}
}
