/*
 * Puts a thumbnail bitmap into its image view only when the view's tag is still the very item the
 * load was started for, so a late load leaves a cell that now shows another file alone.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.entity.MediaFile;

/**
 * Shows a loaded thumbnail only if its cell still shows the same file.
 */
final class ThumbnailBitmapCallback implements BitmapCallback {
	final ThumbnailAdapter adapter;
	final MediaFile item;

	ThumbnailBitmapCallback(ThumbnailAdapter adapter, MediaFile item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
		// The match is by identity, so a cell rebound to an equal but new item drops the bitmap.
		if (imageView.getTag() == item) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
