/*
 * Pairs a date string with its files; getCount is the size of that list, which must not be null.
 */
package com.elvoro.GuardingExpert.entity;

import java.util.List;

/**
 * The files of one date.
 */
public final class MediaGroup {
	public final String date;
	public final List<MediaFile> files;

	public MediaGroup(String date, List<MediaFile> files) {
		this.date = date;
		this.files = files;
	}

	public int getCount() {
		return files.size();
	}
}
