/*
 * A singleton that sends an XML ability query for one channel through NET_DVR_GetXMLAbility, then
 * takes the single-digit mountType out of the reply with a regex. An SDK failure, or a reply
 * without that tag, reports an error and gives 3.
 */
package com.elvoro.GuardingExpert.business.device.capability;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the device how its channel is mounted for fish-eye correction: 0 ceiling, 1 wall,
 * 2 desktop (the channel's fish-eye ability). 3 means no fish-eye correction; the device's error is
 * reported.
 */
public final class FishEyeTypeResolver {
	/** The device ability query of the device SDK. */
	private static final int DEVICE_ABILITY_INFO = 0x011;
	private static FishEyeTypeResolver instance = null;

	private FishEyeTypeResolver() {
	}

	public static synchronized FishEyeTypeResolver getInstance() {
		if (instance == null) {
			instance = new FishEyeTypeResolver();
		}
		return instance;
	}

	public int resolveType(DeviceInfo device, ChannelEntity channel) {
		// The query names only the channel number, so one call covers one channel.
		byte[] in = ("<FishEyeIPCAbility version=\"2.0\"><channelNO>" + channel.channelNo + "</channelNO></FishEyeIPCAbility>")
				.getBytes();
		// The reply has to fit in this 4096-byte buffer.
		byte[] out = new byte[4096];
		if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, DEVICE_ABILITY_INFO, in, in.length, out,
				out.length, new INT_PTR())) {
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return 3;
		}
		// trimNull drops the unused tail of the buffer before decoding. The pattern takes exactly
		// one digit, so <mountType>1</mountType> gives 1 (wall), while a two-digit value doesn't
		// match.
		Matcher type = Pattern.compile("<mountType>(\\d)</mountType>").matcher(new String(ByteUtil.trimNull(out)));
		if (!type.find()) {
			ErrorManager.getInstance().report(HCNetSDK.NET_DVR_NOSUPPORT);
			return 3;
		}
		// parseInt can't fail here because the group is always one digit.
		return Integer.parseInt(type.group(1));
	}
}
