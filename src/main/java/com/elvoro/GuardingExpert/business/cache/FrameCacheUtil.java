/*
 * Static helpers that create the media folders and write a captured frame to disk. A frame is
 * written either as its raw JPEG bytes or decoded, shrunk to a quarter on each side and
 * re-encoded. Both writers read the first frame.width bytes of frame.bytes and turn any decode or
 * I/O failure into false.
 */
package com.elvoro.GuardingExpert.business.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvoro.GuardingExpert.business.playback.control.player.FrameData;
import com.elvoro.GuardingExpert.util.StreamKeys;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a captured frame (a JPEG of frame.width bytes, as the engine's getFrame gives it) as a
 * picture or as a quarter-size thumbnail.
 */
public final class FrameCacheUtil {
	private FrameCacheUtil() {
	}

	/** Makes the picture, video and thumbnail folders. */
	public static void init() {
		StreamKeys.folder(StreamKeys.PICTURES);
		StreamKeys.folder(StreamKeys.VIDEOS);
		StreamKeys.folder(StreamKeys.THUMBNAILS);
	}

	/** Writes the frame's thumbnail to path; false when the frame or the file can't be had. */
	public static boolean checkCache(FrameData frame, String path) {
		// decodeByteArray returns null when the bytes are not a decodable image.
		Bitmap picture = BitmapFactory.decodeByteArray(frame.bytes, 0, frame.width);
		if (picture == null) {
			return false;
		}
		// Each side is divided by 4 with a floor of 1. For example, a 1280x720 frame gives
		// 320x180, and a 3x3 frame still gives 1x1.
		Bitmap thumbnail = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 4),
				Math.max(1, picture.getHeight() / 4), true);
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Quality is 80 on the 0 to 100 JPEG scale. Try-with-resources closes the file even
			// when compress fails.
			return thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the frame as a picture to path. */
	public static boolean saveCache(FrameData frame, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The bytes are written unchanged with no decoding, so undecodable data is still
			// saved.
			out.write(frame.bytes, 0, frame.width);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
