/*
 * Tracks a pinch gesture on the activity's current ImageViewTouch. onScaleBegin raises the
 * activity's isScaling flag. onScale multiplies the view's scale by each step factor and remembers
 * the focus. onScaleEnd clamps the final scale into the view's min and max zoom, then clears the
 * flag 300 ms later through ResetScaleRunnable.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.ScaleGestureDetector;

final class ImageScaleListener extends
		ScaleGestureDetector.SimpleOnScaleGestureListener {
	private float scale;
	private float focusX;
	private float focusY;
	final ImagesViewActivity activity;

	private ImageScaleListener(ImagesViewActivity activity) {
		this.activity = activity;
	}

	ImageScaleListener(ImagesViewActivity activity, byte unused) {
		this(activity);
	}

	public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		final ImageViewTouch imageView = ImagesViewActivity.getTouch(activity);
		float x = scaleGestureDetector.getFocusX();
		float y = scaleGestureDetector.getFocusY();
		if (imageView != null) {
			// For example, a view at scale 1.0 with step factor 1.2 gives 1.2.
			scale = imageView.getScale()
					* scaleGestureDetector.getScaleFactor();
			focusX = x;
			focusY = y;
			if (scaleGestureDetector.isInProgress()) {
				// The view is zoomed live only while the detector reports a gesture in progress.
				imageView.zoomTo(scale, x, y);
			}
		}
		return true;
	}

	public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		activity.isScaling = true;
		return true;
	}

	public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		final ImageViewTouch imageView = ImagesViewActivity.getTouch(activity);
		if (imageView != null) {
			float current = this.scale;
			float max = imageView.maxZoom;
			// If max zoom is 3.0 and the gesture ended at 3.6, the view is animated and then
			// pinned at 3.0.
			if (current > max) {
				imageView.animateZoom(this.scale / max, 1.0F, this.focusX, this.focusY);
				this.scale = max;
				imageView.zoomToLimit(this.scale, this.focusX, this.focusY);
			} else {
				float scale = this.scale;
				float min = imageView.minZoom;
				if (scale < min) {
					imageView.animateZoom(this.scale, min, this.focusX, this.focusY);
					this.scale = min;
					imageView.zoomToLimit(this.scale, this.focusX, this.focusY);
				} else {
					imageView.zoomTo(this.scale, this.focusX, this.focusY);
				}
			}
			imageView.endZoom();
			// The flag stays set for 300 ms after the gesture ends.
			imageView.postDelayed(new ResetScaleRunnable(this), 300L);
		}
	}
}
