/*
 * Shows a bitmap through two matrices. baseMatrix fits and centres the picture in the view;
 * zoomMatrix holds the user's zoom, in view coordinates, on top of it. show combines them. Zoom is
 * read from zoomMatrix's x scale, so 1 means fitted. endZoom drops the zoom entirely once it falls
 * to minZoom or below.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * A picture fitted to the view, that can be zoomed between minZoom and maxZoom around a point.
 * getScale is the zoom over the fitted size.
 */
public class ImageViewTouch extends ImageView {
	public float minZoom = 1f;
	public float maxZoom = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private RotatedBitmap image;

	public ImageViewTouch(Context context) {
		super(context);
		// The MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows the bitmap fitted to the view, at zoom 1. */
	public void setImageBitmapResetBase(Bitmap bitmap) {
		// Before the first layout the width is 0 and the fitting scale cannot be computed, so the
		// work is posted until the view is measured.
		if (getWidth() <= 0) {
			post(new SetImageRunnable(this, new RotatedBitmap(bitmap), true));
			return;
		}
		applyImage(this, new RotatedBitmap(bitmap), true);
	}

	static void applyImage(ImageViewTouch touch, RotatedBitmap image, boolean reset) {
		touch.image = image;
		touch.setImageBitmap(image.bitmap);
		// Example: a 1000x500 view and a 2000x2000 picture give min(0.5, 0.25) = 0.25, so the
		// picture is drawn at 500x500 and shifted by (250, 0) to centre it.
		float scale = Math.min((float) touch.getWidth() / image.getWidth(), (float) touch.getHeight() / image.getHeight());
		touch.baseMatrix.reset();
		touch.baseMatrix.postScale(scale, scale);
		touch.baseMatrix.postTranslate((touch.getWidth() - image.getWidth() * scale) / 2,
				(touch.getHeight() - image.getHeight() * scale) / 2);
		// When reset is false, the existing zoom is kept on top of the new fit.
		if (reset) {
			touch.zoomMatrix.reset();
		}
		touch.show();
	}

	private void show() {
		Matrix matrix = new Matrix(baseMatrix);
		// baseMatrix is applied first, and then zoomMatrix, in view coordinates.
		matrix.postConcat(zoomMatrix);
		setImageMatrix(matrix);
	}

	public float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// Assumes a uniform scale with no rotation, since only the x scale is read.
		return values[Matrix.MSCALE_X];
	}

	/** Zooms to scale around (x, y), within no limits; zoomToLimit keeps it in range. */
	public void zoomTo(float scale, float x, float y) {
		// The scale is relative: at 2 with a target of 3 the factor is 1.5, applied around (x, y)
		// so that point stays fixed.
		float factor = scale / getScale();
		zoomMatrix.postScale(factor, factor, x, y);
		show();
	}

	public void zoomToLimit(float scale, float x, float y) {
		// Example: with the default limits, a target of 6 becomes 4 and a target of 0.5 becomes 1.
		zoomTo(Math.max(minZoom, Math.min(maxZoom, scale)), x, y);
	}

	/** A short animation from one zoom factor to another around (x, y). */
	public void animateZoom(float from, float to, float x, float y) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to, x, y);
		animation.setDuration(200);
		// Only the view's drawing is animated; zoomMatrix itself does not change here.
		animation.setAnimationListener(new EmptyAnimationListener(this));
		startAnimation(animation);
	}

	/** A zoom back at 1 leaves the picture fitted again. */
	public void endZoom() {
		// Any zoom at or below minZoom is cleared, so the picture returns exactly to the fitted
		// position with no leftover shift.
		if (getScale() <= minZoom) {
			zoomMatrix.reset();
			show();
		}
	}
}
