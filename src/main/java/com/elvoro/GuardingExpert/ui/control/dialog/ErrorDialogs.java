/*
 * A stateless set of static helpers: a password character filter, two play-window messages that go
 * through WindowInfoHelper, an SD card check and a content-height sum.
 */
package com.elvoro.GuardingExpert.ui.control.dialog;

import android.app.Activity;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.util.StorageUtils;
import com.elvoro.GuardingExpert.entity.ChannelBase;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

/**
 * Input helpers of the account screens.
 */
public final class ErrorDialogs {
	private ErrorDialogs() {
	}

	/** Keeps the characters a password may hold: printable ASCII without spaces. */
	public static String filterInput(String input) {
		// Everything outside 0x21 to 0x7E is removed. For example, "ab c!" becomes "abc!", and any
		// non-ASCII letter is dropped too.
		return input.replaceAll("[^\\x21-\\x7E]", "");
	}

	/** A playing window that gets no more video says so in its info line. */
	public static void onPlayCheckTimeout(PlayItem item, ChannelBase device, PlaybackParams params) {
		// The final false fills WindowInfoHelper's inPlayback argument, and the status text comes
		// from kNoStreamData.
		WindowInfoHelper.showStatus(item, device.getName(), params.channelName, R.string.kNoStreamData, false);
	}

	public static boolean isExternalStorageAvailable() {
		return StorageUtils.isSdCardMounted();
	}

	/** The height the activity's content can take: the display's, less the status bar when shown. */
	public static int getScreenHeight(Activity activity, boolean statusBarShown, boolean landscape) {
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// statusBarHeight comes from the app's settings manager. For example, a display height of
		// 1920 with a status bar of 72 gives 1848.
		return statusBarShown ? height - CustomApplication.getInstance().getSettingsManager().statusBarHeight : height;
	}

	/** Shows the error in the window's info line (inWindow), as WindowInfoHelper does. */
	public static void show(PlayItem item, String deviceName, String channelName, int errorCode, boolean inWindow) {
		// Delegates to WindowInfoHelper.showError, so the line reads as device, then channel, then
		// the error's description.
		WindowInfoHelper.showError(item, deviceName, channelName, errorCode, false);
	}
}
