/*
 * Pairs a bitmap with a rotation in degrees and reports width and height as seen after rotation. A
 * rotation that is an odd multiple of 90 swaps the two; for example, 640x480 at 90 reports width
 * 480 and height 640.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.graphics.Bitmap;

public final class RotatedBitmap {
	Bitmap bitmap;
	int rotation;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	private boolean isSwapped() {
		// Integer division: 90 and 270 give 1 and 3 (swapped), 180 gives 2, and 45 gives 0 (not
		// swapped).
		return (this.rotation / 90 % 2 != 0);
	}

	public final int getWidth() {
		int width = 0;
		if (!isSwapped()) {
			width = bitmap.getWidth();
		} else {
			width = bitmap.getHeight();
		}
		return width;
	}

	public final int getHeight() {
		int height=0;
		if (!isSwapped()) {
			height = bitmap.getHeight();
		}else {
			height = bitmap.getWidth();
		}
		return height;
	}
}
