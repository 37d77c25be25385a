/*
 * Receives a bitmap together with the view it was requested for.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface BitmapCallback {
	public abstract void onBitmapLoaded(Bitmap bitmap, ImageView imageView);
}
