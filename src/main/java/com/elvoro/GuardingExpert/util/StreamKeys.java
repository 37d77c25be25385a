/*
 * Builds unique names for media files and turns each into a path under the app's folder on
 * external storage. Files are grouped by kind into the Pictures, Videos and Thumbnails folders,
 * each made on demand. A picture and its thumbnail share one key and the .jpg ending, but live in
 * different folders.
 */
package com.elvoro.GuardingExpert.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the files a channel's capture or recording makes: a key from the device, the channel and
 * the time, and from it the picture, the video and the thumbnail paths.
 */
public final class StreamKeys {
	public static final String PICTURES = "Pictures";
	public static final String VIDEOS = "Videos";
	public static final String THUMBNAILS = "Thumbnails";

	private StreamKeys() {
	}

	/** The app's folder of this name on the storage, made when missing. */
	public static File folder(String name) {
		File folder = new File(new File(Environment.getExternalStorageDirectory(), "GuardingExpert"), name);
		// A folder that already exists is left as it is; the File is returned either way.
		folder.mkdirs();
		return folder;
	}

	public static String buildStreamKey(long deviceId, int channelNo) {
		// Device 12, channel 3 gives 12_3_ followed by 17 digits of time down to milliseconds, so
		// two keys for one channel differ only if made in different milliseconds.
		return deviceId + "_" + channelNo + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/** The picture a capture writes. */
	public static String extractFileName(String streamKey) {
		return new File(folder(PICTURES), streamKey + ".jpg").getPath();
	}

	/** The video a recording writes. */
	public static String extractAccount(String streamKey) {
		return new File(folder(VIDEOS), streamKey + ".mp4").getPath();
	}

	/** The thumbnail of the picture or video. */
	public static String extractCode(String streamKey) {
		return new File(folder(THUMBNAILS), streamKey + ".jpg").getPath();
	}
}
