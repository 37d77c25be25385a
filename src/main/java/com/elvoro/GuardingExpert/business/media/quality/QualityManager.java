/*
 * Keeps a per-channel stream type in memory and talks to the device through HCNetSDK for custom
 * encoding. registerChannel stores the channel's stream type and, the first time, reads the
 * device's compression config and stream abilities into channel.streamConfig and
 * channel.capability. openChannel later restores the stored type, and updateChannel or release
 * forget it. applyCustomQuality rewrites one stream's encoding on the device and then matches the
 * capability again. It relies on streamConfig having been filled first.
 */
package com.elvoro.GuardingExpert.business.media.quality;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.StreamConfig;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.QualityParams;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;
import com.elvoro.GuardingExpert.ui.control.playback.quality.parser.QualityXmlParser;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_INFO_V30;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import java.util.HashMap;

/**
 * Live-view stream quality per channel, keyed by "deviceId-channelNo": clear plays the main
 * stream, fluent the sub stream; custom sets how the device encodes a stream.
 */
public final class QualityManager {
	/**
	 * Command numbers passed to NET_DVR_GetDVRConfig and NET_DVR_SetDVRConfig for the compression
	 * config; the same pair is used for reading and writing it back.
	 */
	private static final int GET_COMPRESSCFG = 1040;
	private static final int SET_COMPRESSCFG = 1041;
	private static QualityManager instance = null;
	/**
	 * Stream type per channel key. registerChannel fills it, openChannel reads it, and
	 * updateChannel and release remove entries.
	 */
	private final HashMap<String, Integer> qualities = new HashMap<String, Integer>();

	private QualityManager() {
	}

	public static synchronized QualityManager getInstance() {
		if (instance == null)
			instance = new QualityManager();
		return instance;
	}

	/**
	 * Example: deviceId "A" and channel 3 give "A-3". Both values are joined as they print.
	 */
	private static String key(ChannelEntity channel) {
		return channel.deviceId + "-" + channel.channelNo;
	}

	/** Remembers the stream type a channel plays with, and reads its streams once. */
	public synchronized void registerChannel(DeviceInfo device, ChannelEntity channel) {
		// A second registration overwrites the stored type. The device is queried only while
		// streamConfig is null, so a load that failed is tried again on the next registration.
		qualities.put(key(channel), channel.getStreamType());
		if (channel.streamConfig == null) {
			loadCustomQuality(device, channel);
		}
	}

	public int getClearQuality(PlaybackParams stream) {
		return 0;
	}

	public int getFluentQuality(PlaybackParams stream) {
		return 1;
	}

	/** The stream to play from now on; the caller plays the window again. */
	public boolean changeQuality(PlaybackParams stream, int quality) {
		// Nothing is checked or sent to a device. The value, 0 from getClearQuality or 1 from
		// getFluentQuality, becomes the stream type as it is.
		stream.setStreamType(quality);
		return true;
	}

	public boolean forceQuality(ChannelEntity channel, int quality) {
		return changeQuality(channel, quality);
	}

	/**
	 * Reads from the device how the channel's streams are encoded now and what they can be
	 * encoded in (its stream ability, one list of sizes per stream).
	 */
	public synchronized void loadCustomQuality(DeviceInfo device, ChannelEntity channel) {
		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		// On failure the SDK's last error is reported and streamConfig stays null, so
		// isCustomQualityAvailable stays false.
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.userId, GET_COMPRESSCFG, channel.channelNo, config)) {
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return;
		}
		Resolution[] main = readResolutions(device, channel, 0);
		// Stream 0 must be readable or nothing is stored. The stream 1 list may still be null and
		// is handed to StreamConfig as it is.
		if (main == null) {
			return;
		}
		channel.streamConfig = new StreamConfig(main, readResolutions(device, channel, 1));
		channel.capability.subStream = channel.streamConfig.subStreamSupported;
		// Stream 0 is matched against struNormHighRecordPara and stream 1 against struNetPara, the
		// same pairing applyCustomQuality uses.
		setCapability(channel, 0, main, config.struNormHighRecordPara);
		if (channel.capability.subStream) {
			setCapability(channel, 1, channel.streamConfig.getSubResolutions(), config.struNetPara);
		}
	}

	public boolean isCustomQualityAvailable(ChannelEntity channel) {
		return channel.streamConfig != null;
	}

	/**
	 * Has the device encode the chosen stream as chosen: quality holds the stream, then the
	 * resolution, frame rate and bitrate indexes (one slot along, as CustomQualityActivity keeps
	 * them). The channel then plays that stream. Its sizes must have been read (loadCustomQuality).
	 */
	public synchronized boolean applyCustomQuality(DeviceInfo device, ChannelEntity channel, QualityParams quality) {
		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		HCNetSDK sdk = HCNetSDK.getInstance();
		// The whole config is read fresh and written back with only one stream's three fields
		// changed, so the other stream's settings go back to the device unchanged.
		if (!sdk.NET_DVR_GetDVRConfig(device.userId, GET_COMPRESSCFG, channel.channelNo, config)) {
			ErrorManager.getInstance().report(sdk.NET_DVR_GetLastError());
			return false;
		}
		// A getResolution() of 1 selects struNetPara (stream 1); any other value selects
		// struNormHighRecordPara (stream 0).
		NET_DVR_COMPRESSION_INFO_V30 stream = quality.getResolution() == 1 ? config.struNetPara : config.struNormHighRecordPara;
		stream.byResolution = (byte) quality.getFrameRate();
		stream.dwVideoFrameRate = quality.getBitRate();
		stream.dwVideoBitrate = quality.getLevel();
		if (!sdk.NET_DVR_SetDVRConfig(device.userId, SET_COMPRESSCFG, channel.channelNo, config)) {
			ErrorManager.getInstance().report(sdk.NET_DVR_GetLastError());
			return false;
		}
		// The stream type changes only after the device accepted the config. A failed get or set
		// leaves the channel as it was.
		channel.setStreamType(quality.getResolution());
		// The sizes offered stay as read; only the chosen stream's current encoding changed.
		setCapability(channel, quality.getResolution(), quality.getResolution() == 1
				? channel.streamConfig.getSubResolutions() : channel.streamConfig.getMainResolutions(), stream);
		return true;
	}

	/**
	 * Asks the device for one stream's StreamAbility XML and turns each parsed entry into a
	 * Resolution with its own frame rates and bitrates. For example, channel 2, stream 1 sends
	 * <StreamAbility><channelNO>2</channelNO><streamType>1</streamType></StreamAbility>. It
	 * returns null when the SDK call fails or the parser yields null.
	 */
	private static Resolution[] readResolutions(DeviceInfo device, ChannelEntity channel, int stream) {
		byte[] in = ("<StreamAbility><channelNO>" + channel.channelNo + "</channelNO><streamType>" + stream
				+ "</streamType></StreamAbility>").getBytes();
		// The reply goes into a 64·1024 = 65536-byte buffer. Its length is not read back from the
		// INT_PTR, so the text is built from ByteUtil.trimNull of the whole buffer.
		byte[] out = new byte[64 * 1024];
		if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, 0, in, in.length, out, out.length, new INT_PTR())) {
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return null;
		}
		ResolutionEntry[] entries = QualityXmlParser.getInstance().parse(new String(ByteUtil.trimNull(out)));
		if (entries == null) {
			return null;
		}
		Resolution[] resolutions = new Resolution[entries.length];
		for (int i = 0; i < entries.length; i++) {
			FrameRate[] frameRates = new FrameRate[entries[i].frameRates.length];
			for (int j = 0; j < frameRates.length; j++) {
				frameRates[j] = new FrameRate(entries[i].frameRates[j].getIndex(), entries[i].frameRates[j].getLabel());
			}
			Bitrate[] bitrates = new Bitrate[entries[i].bitrates.length];
			for (int j = 0; j < bitrates.length; j++) {
				bitrates[j] = new Bitrate(entries[i].bitrates[j].getIndex(), entries[i].bitrates[j].getLabel());
			}
			resolutions[i] = new Resolution(entries[i].index, entries[i].name, frameRates, bitrates);
		}
		return resolutions;
	}

	/** The stream's current size, frame rate and bitrate among those offered. */
	private static void setCapability(ChannelEntity channel, int stream, Resolution[] resolutions, NET_DVR_COMPRESSION_INFO_V30 current) {
		// For each offered resolution whose index equals the current byResolution, the last frame
		// rate and the last bitrate with matching indexes are kept. Either stays null if none
		// matches, and capability.set is called anyway. If no resolution matches, the capability
		// is left untouched. Example: byResolution 3 and dwVideoFrameRate 5 pass on the resolution
		// with index 3 and its frame rate with index 5.
		for (Resolution resolution : resolutions) {
			if (resolution.getIndex() == current.byResolution) {
				FrameRate frameRate = null;
				for (FrameRate f : resolution.getFrameRates()) {
					frameRate = f.getIndex() == current.dwVideoFrameRate ? f : frameRate;
				}
				Bitrate bitrate = null;
				for (Bitrate b : resolution.getBitrates()) {
					bitrate = b.getIndex() == current.dwVideoBitrate ? b : bitrate;
				}
				channel.capability.set(stream, resolution, frameRate, bitrate);
			}
		}
	}

	/** The channel plays with its remembered stream type, if one is kept. */
	public synchronized void openChannel(DeviceInfo device, ChannelEntity channel) {
		// A channel that was never registered, or was forgotten by updateChannel or release, keeps
		// whatever stream type it already has.
		Integer streamType = qualities.get(key(channel));
		if (streamType != null)
			channel.setStreamType(streamType);
	}

	/** Forgets the remembered stream type, as when the channel's stream had to change. */
	public synchronized void updateChannel(ChannelEntity channel) {
		qualities.remove(key(channel));
	}

	public synchronized void release() {
		qualities.clear();
	}
}
