/*
 * Holds one expandable-list child row: its grid, its thumbnail adapter, its group, and the index
 * in the group's file list of the grid's first cell.
 */
package com.elvoro.GuardingExpert.ui.control.images;

public final class ChildViewHolder {
	public ImagesGridView grid;
	public int groupPosition;
	public int startPosition;
	public ThumbnailAdapter thumbnailAdapter;
	final ImageGroupAdapter outer;

	public ChildViewHolder(ImageGroupAdapter outer) {
		this.outer = outer;
	}
}
