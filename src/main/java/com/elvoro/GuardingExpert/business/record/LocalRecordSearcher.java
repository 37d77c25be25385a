/*
 * Runs a file search on an HCNetSDK session and stores the recording spans it finds in a
 * PlaybackParams. check opens a find handle, fetches results one at a time until the SDK returns a
 * status other than success, closes the handle, and replaces the channel's record files with what
 * it collected.
 */
package com.elvoro.GuardingExpert.business.record;

import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackSession;
import com.elvoro.GuardingExpert.entity.FrameInfo;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_TIME;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Searches a stored device's recordings of a channel in a span.
 */
public final class LocalRecordSearcher {
	private static LocalRecordSearcher instance = null;

	private LocalRecordSearcher() {
	}

	public static synchronized LocalRecordSearcher getInstance() {
		if (instance == null) {
			instance = new LocalRecordSearcher();
		}
		return instance;
	}

	/**
	 * Puts the recordings found into the channel's record files, in time order. False, with the
	 * SDK's error or 1001 (none found) reported, when there are none.
	 */
	public boolean check(int userId, PlaybackParams channel, Calendar startTime, Calendar endTime) {
		NET_DVR_FILECOND cond = new NET_DVR_FILECOND();
		cond.lChannel = channel.channelNo;
		cond.dwFileType = 0xff;
		// Both bounds go through PlaybackSession.toNetTime into the SDK's time struct.
		cond.struStartTime = PlaybackSession.toNetTime(startTime);
		cond.struStopTime = PlaybackSession.toNetTime(endTime);
		int handle = HCNetSDK.getInstance().NET_DVR_FindFile_V30(userId, cond);
		if (handle < 0) {
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		LinkedList<FrameInfo> files = new LinkedList<FrameInfo>();
		NET_DVR_FINDDATA_V30 data = new NET_DVR_FINDDATA_V30();
		int status;
		// status keeps the last code the loop saw, which is not a success; below, it tells an
		// empty result apart from a failed fetch.
		while ((status = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(handle, data)) == HCNetSDK.NET_DVR_FILE_SUCCESS) {
			files.add(new FrameInfo(toCalendar(data.struStartTime), toCalendar(data.struStopTime)));
		}
		// The handle is closed before either return, so it is released whether or not anything was
		// found.
		HCNetSDK.getInstance().NET_DVR_FindClose_V30(handle);
		// The list is replaced even when nothing was found, so spans from an earlier search never
		// linger.
		channel.getRecordFiles().clear();
		channel.getRecordFiles().addAll(files);
		if (files.isEmpty()) {
			ErrorManager.getInstance().report(status == HCNetSDK.NET_DVR_FILE_NOFIND ? 1001
					: HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		return true;
	}

	/**
	 * Turns an SDK time into a local Calendar. clear zeroes the milliseconds, and the month is
	 * shifted because Calendar counts months from 0, so a dwMonth of 3 becomes Calendar.MARCH.
	 */
	private static Calendar toCalendar(NET_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c;
	}
}
