/*
 * Shows a loaded bitmap by casting the target to ImageViewTouch and resetting its base. A null
 * view is skipped, and a view of any other type fails at the cast.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageBitmapCallback implements BitmapCallback {
	final ImageViewPagerAdapter adapter;

	ImageBitmapCallback(ImageViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
		if (imageView != null) {
			((ImageViewTouch) imageView).setImageBitmapResetBase(bitmap);
		}
	}
}
