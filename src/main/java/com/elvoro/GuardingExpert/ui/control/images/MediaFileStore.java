/*
 * Scans the folders for pictures and videos and returns the files found, sorted by last-modified
 * time, newest first. getDates rescans and caches the result in found, and getFiles filters that
 * cache, so getFiles returns nothing until getDates has run. Dates are formatted as yyyy-MM-dd in
 * the device's time zone. delete removes a file and its thumbnail path.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import com.elvoro.GuardingExpert.entity.MediaFile;
import com.elvoro.GuardingExpert.entity.MediaType;
import com.elvoro.GuardingExpert.util.StreamKeys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The pictures and videos that capture and record wrote (StreamKeys' folders), by date, newest
 * first. A file's thumbnail is the one of the same name in the thumbnail folder; a picture without
 * one shows itself.
 */
public final class MediaFileStore {
	/**
	 * Locale.US keeps the date digits and separators the same on every device, so the strings from
	 * getDates and getFiles always match.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/** The files as getDates last found them. */
	private List<MediaFile> found = new ArrayList<MediaFile>();

	private List<MediaFile> all() {
		List<MediaFile> files = new ArrayList<MediaFile>();
		add(files, StreamKeys.PICTURES, MediaType.PICTURE);
		add(files, StreamKeys.VIDEOS, MediaType.VIDEO);
		// Sorts by last-modified time, newest first; pictures and videos are mixed together.
		Collections.sort(files, new Comparator<MediaFile>() {
			@Override
			public int compare(MediaFile a, MediaFile b) {
				return Long.compare(b.time, a.time);
			}
		});
		return files;
	}

	private void add(List<MediaFile> files, String folder, MediaType type) {
		File[] found = StreamKeys.folder(folder).listFiles();
		// listFiles returns null when the folder is missing or unreadable; such a folder adds
		// nothing.
		if (found == null) {
			return;
		}
		for (File file : found) {
			String name = file.getName();
			// The name without its last extension: "a.b.jpg" gives "a.b", and a name with no dot
			// is used whole.
			String key = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
			File thumbnail = new File(StreamKeys.extractCode(key));
			// A video always uses the thumbnail path, even if no such file exists; a picture with
			// no thumbnail falls back to its own path.
			String thumbnailPath = thumbnail.exists() || type == MediaType.VIDEO ? thumbnail.getPath() : file.getPath();
			files.add(new MediaFile(file.getPath(), thumbnailPath, type, file.lastModified()));
		}
	}

	/** Reads the folders again and gives their dates, newest first. */
	public List<String> getDates() {
		found = all();
		List<String> dates = new ArrayList<String>();
		for (MediaFile file : found) {
			String date = dateFormat.format(new Date(file.time));
			// Because the files are sorted, the dates are added newest first without any separate
			// sort.
			if (!dates.contains(date)) {
				dates.add(date);
			}
		}
		return dates;
	}

	/** The files of a date, among those getDates found. */
	public List<MediaFile> getFiles(String date) {
		List<MediaFile> files = new ArrayList<MediaFile>();
		for (MediaFile file : found) {
			// Compares the same formatted strings as getDates, so the date must be in yyyy-MM-dd
			// form.
			if (dateFormat.format(new Date(file.time)).equals(date)) {
				files.add(file);
			}
		}
		return files;
	}

	/** The file and its thumbnail leave the storage. */
	public boolean delete(MediaFile file) {
		// The result of deleting the thumbnail is ignored; only the result for the main file is
		// returned.
		new File(file.thumbnailPath).delete();
		return new File(file.filePath).delete();
	}
}
