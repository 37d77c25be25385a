/*
 * Holds the child views of one thumbnail cell together with the adapter it belongs to, so the cell
 * is filled without new lookups.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The views of one thumbnail cell.
 */
public final class ThumbnailViewHolder {
	public RelativeLayout layout;
	public ImageView imageView;
	public ImageView selectedBgView;
	public ImageView videoBgView;
	final ThumbnailAdapter outer;

	public ThumbnailViewHolder(ThumbnailAdapter outer) {
		this.outer = outer;
	}
}
