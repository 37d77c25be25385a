/*
 * Keeps decoded bitmaps in a process-wide map of soft references keyed by file path, so the
 * runtime may drop them under memory pressure. A caller asks display for a path and gets the
 * bitmap through its callback from the cache, from a decode on the calling thread, or from a pool
 * thread. The pool thread's result is posted through the shared handler. Every read and write of
 * the map locks on the map itself.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapCache {
	Handler handler;
	/**
	 * A cleared soft reference stays in the map as a key; lookups then miss and the file is
	 * decoded again.
	 */
	Map<String, SoftReference<Bitmap>> cache;
	private static BitmapCache instance = null;
	private ExecutorService executor;

	private BitmapCache() {
		this.cache = null;
		this.executor = null;
		this.handler = null;
		this.cache = new HashMap();
		// Handler() binds to the looper of the thread that first calls getInstance, and every
		// async callback is delivered on that thread.
		this.handler = new Handler();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private Bitmap getCachedBitmap(String file) {
		Bitmap bitmap = null;
		synchronized (this.cache) {
			if ((this.cache.containsKey(file))
					&& (this.cache.get(file) != null))
				bitmap = (Bitmap) ((SoftReference) this.cache.get(file)).get();
		}
		return bitmap;
	}

	static Bitmap decodeBitmapFile(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution; decodeFile yields null for a file it
		// cannot decode.
		options.inSampleSize = 1;
		return BitmapFactory.decodeFile(file, options);
	}

	public final void display(final String file, final ImageView imageView,
			boolean isAsync, final BitmapCallback callback) {
		Bitmap bitmap = getCachedBitmap(file);
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap, imageView);
		} else if (!isAsync) {
			bitmap = decodeBitmapFile(file);
			// A failed decode caches nothing and never calls the callback.
			if (bitmap != null) {
				synchronized (this.cache) {
					this.cache.put(file, new SoftReference(bitmap));
				}
				callback.onBitmapLoaded(bitmap, imageView);
			}
		} else {
			if (this.executor == null) {
				// The pool is made on first async request; clear drops it so the next request
				// builds a new one.
				this.executor = Executors.newFixedThreadPool(5);
			}
			this.executor.submit(new BitmapDecodeRunnable(this, file, callback, imageView));
		}
	}

	public final void clear() {
		if (this.executor != null) {
			if (!this.executor.isShutdown()) {
				this.executor.shutdown();
			}
			this.executor = null;
		}
		synchronized (this.cache) {
			this.cache.clear();
		}
	}
}
