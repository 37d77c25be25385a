/*
 * Decodes one file on a pool thread, stores the bitmap in the owner's cache under its lock, and
 * posts delivery to the owner's handler thread. A null decode posts nothing, so the callback never
 * fires for that request.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class BitmapDecodeRunnable implements Runnable {
	final BitmapCache owner;
	final String path;
	final BitmapCallback callback;
	final ImageView view;

	BitmapDecodeRunnable(BitmapCache owner, String file, BitmapCallback callback, ImageView imageView) {
		this.owner = owner;
		this.path = file;
		this.callback = callback;
		this.view = imageView;
	}

	public final void run() {
		final Bitmap bitmap = BitmapCache.decodeBitmapFile(path);
		if (bitmap != null) {
			synchronized (this.owner.cache) {
				this.owner.cache.put(this.path, new SoftReference(bitmap));
			}
			this.owner.handler.post(new BitmapPostRunnable(this, bitmap));
		}
	}
}
