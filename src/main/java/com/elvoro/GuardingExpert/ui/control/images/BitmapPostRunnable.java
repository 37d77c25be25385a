/*
 * Runs on the handler's thread and hands the decoded bitmap and the originally requested view to
 * the decode task's callback.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;

final class BitmapPostRunnable implements Runnable {
	final BitmapDecodeRunnable task;
	final Bitmap bitmap;
	
	BitmapPostRunnable(BitmapDecodeRunnable task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.callback.onBitmapLoaded(bitmap, task.view);
	}
	
}
