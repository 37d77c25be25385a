/*
 * Reports a thumbnail click with its group, its index in the group's file list, and the clicked
 * cell's selection overlay view.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.widget.ImageView;

public abstract interface ThumbnailCallback {
	public abstract void onThumbnailSelected(int groupPosition, int childPosition, ImageView selectedBgImageView);
}
