/*
 * Captures a view, an image and a reset flag so ImageViewTouch.applyImage can be run later, such
 * as from a posted runnable.
 */
package com.elvoro.GuardingExpert.ui.control.images;

final class SetImageRunnable implements Runnable {
	final ImageViewTouch touch;
	final RotatedBitmap image;
	final boolean reset;

	SetImageRunnable(ImageViewTouch touch, RotatedBitmap image, boolean reset) {
		this.touch = touch;
		this.image = image;
		this.reset = reset;
	}

	public final void run() {
		ImageViewTouch.applyImage(this.touch, this.image, this.reset);
	}
}
