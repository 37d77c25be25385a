/*
 * Clears the activity's isScaling flag; the scale listener posts it with a delay after a pinch
 * ends.
 */
package com.elvoro.GuardingExpert.ui.control.images;

final class ResetScaleRunnable implements Runnable {
	final ImageScaleListener outer;

	ResetScaleRunnable(ImageScaleListener outer) {
		this.outer = outer;
	}

	public final void run() {
		this.outer.activity.isScaling = false;
	}
}
