/*
 * Gallery entry whose path, thumbnail, type and time are final. Only selected can change, and it
 * starts false.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * A picture or video of the gallery, with its thumbnail and whether it is selected for deletion.
 */
public final class MediaFile {
	public final String filePath;
	public final String thumbnailPath;
	public final MediaType type;
	public final long time;
	public boolean selected = false;

	public MediaFile(String filePath, String thumbnailPath, MediaType type, long time) {
		this.filePath = filePath;
		this.thumbnailPath = thumbnailPath;
		this.type = type;
		this.time = time;
	}
}
