/*
 * Writes one line of text into a play window's info view, which it reaches through the PlayItem's
 * container. Each public method builds that text from a device name, a channel name and a status
 * or error, then passes it to show. Every call replaces whatever the line held before, so the last
 * caller wins.
 */
package com.elvoro.GuardingExpert.ui.control.common;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.ChannelBase;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * The info line of a play window: what it plays and how that goes.
 */
public final class WindowInfoHelper {
	/**
	 * Holds only static helpers, so no instance is ever made.
	 */
	private WindowInfoHelper() {
	}

	private static void show(PlayItem item, String text) {
		// The container and its info text view must already exist when this runs, because neither
		// is checked for null.
		item.container.getWindowInfoText().setText(text);
	}

	/** "device - channel: status"; inPlayback is set by the playback page. */
	public static void showStatus(PlayItem item, String deviceName, String channelName, int statusRes,
			boolean inPlayback) {
		// statusRes is a string resource id resolved through the container's context. For example,
		// device "Cam1", channel "Ch2" and a status resolving to "Offline" give "Cam1 - Ch2:
		// Offline".
		show(item, deviceName + " - " + channelName + ": " + item.container.getContext().getString(statusRes));
	}

	public static void showLoading(PlayItem item) {
		show(item, item.container.getContext().getString(R.string.kLoading));
	}

	public static void showChannelInfo(PlayItem item, ChannelBase device, PlaybackParams params) {
		// This line has no status part: it shows only the device's name and the channel name taken
		// from the playback params.
		show(item, device.getName() + " - " + params.channelName);
	}

	/** The error's description, as ErrorManager gives it. */
	public static void showError(PlayItem item, String deviceName, String channelName, int errorCode,
			boolean inPlayback) {
		show(item, deviceName + " - " + channelName + ": "
				+ ErrorManager.getInstance().getErrorDescription(errorCode));
	}
}
