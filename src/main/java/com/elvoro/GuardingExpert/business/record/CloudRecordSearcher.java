/*
 * Queries the cloud SDK for the recording spans of a device channel and copies them into a
 * PlaybackStream. Each span goes into a shared static list that check appends to without clearing,
 * so init must run before each search; otherwise earlier results stay and are copied again. Both
 * methods lock the class, so only one search runs at a time.
 */
package com.elvoro.GuardingExpert.business.record;

import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.FrameInfo;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Searches a cloud camera's recordings of a channel in a span, through the cloud.
 */
public final class CloudRecordSearcher {
	/** The recordings the last check found. */
	private static final LinkedList<FrameInfo> files = new LinkedList<FrameInfo>();

	private CloudRecordSearcher() {
	}

	/** Forgets what the last check found. */
	public static synchronized void init() {
		files.clear();
	}

	/**
	 * Puts the recordings of the stream's channel (or of channel, when it is not -1) into its
	 * record files and the end of the last into recordEndTime. False, with the cloud's error
	 * reported, when there are none.
	 */
	public static synchronized boolean check(CameraInfo camera, PlaybackStream stream, Calendar startTime,
			Calendar endTime, int channel) {
		// A channel of -1 selects the stream's own channelNo; the search bounds go to the SDK as
		// epoch milliseconds.
		List<long[]> found = Shipin7NetSDK.getInstace().searchRecordFile(camera.getDeviceSerial(),
				channel == -1 ? stream.channelNo : channel, startTime.getTimeInMillis(), endTime.getTimeInMillis());
		if (found == null) {
			ErrorManager.getInstance().report(Shipin7NetSDK.getInstace().getLastError());
			return false;
		}
		// Each span is a pair of epoch milliseconds, with the start at index 0 and the end at
		// index 1.
		for (long[] span : found) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(span[0]);
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(span[1]);
			files.add(new FrameInfo(start, end));
		}
		stream.getRecordFiles().clear();
		stream.getRecordFiles().addAll(files);
		stream.recordEndTime.setTimeInMillis(files.getLast().getEndTime().getTimeInMillis());
		return true;
	}
}
