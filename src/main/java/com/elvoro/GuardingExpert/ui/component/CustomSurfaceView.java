/*
 * Handles pinch zoom with a ScaleGestureDetector that updates one kept PlayRegion for the scaled
 * picture. setOnZoomListener resets that region to the surface size and turns gesture handling on,
 * and the listener then gets every step.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.playback.PlayRegion;

/**
 * The surface a window's player draws on. With a zoom listener, a pinch scales the picture (never
 * below its size) around the pinch's focus, and each change is told as a region.
 */
public class CustomSurfaceView extends SurfaceView {
	private OnRegionChangedListener zoomListener;
	private float scale = 1f;
	private final PlayRegion picture = new PlayRegion();
	private final ScaleGestureDetector scaleDetector;

	public CustomSurfaceView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales multiply and never drop below 1; the ratio is the change made by this
				// step alone.
				float next = Math.max(1f, scale * detector.getScaleFactor());
				float ratio = next / scale;
				scale = next;
				float fx = detector.getFocusX();
				float fy = detector.getFocusY();
				// Each edge moves away from the focus by the ratio, so the point under the fingers
				// stays put: on a 100x100 surface, 2x at (50,50) takes left from 0 to -50 and
				// right to 150. Left and top never pass 0, and right and bottom never fall short
				// of the surface.
				picture.left = Math.min(0, fx - (fx - picture.left) * ratio);
				picture.top = Math.min(0, fy - (fy - picture.top) * ratio);
				picture.right = Math.max(getWidth(), picture.left + getWidth() * scale);
				picture.bottom = Math.max(getHeight(), picture.top + getHeight() * scale);
				PlayRegion view = new PlayRegion();
				view.right = getWidth();
				view.bottom = getHeight();
				zoomListener.onRegionChanged(view, picture);
				return true;
			}
		});
	}

	public void setOnZoomListener(OnRegionChangedListener listener) {
		zoomListener = listener;
		scale = 1f;
		picture.left = 0;
		picture.top = 0;
		picture.right = getWidth();
		picture.bottom = getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a zoom listener, touches take the normal path. With one, every event goes to the
		// detector and its result is returned.
		if (zoomListener == null) {
			return super.onTouchEvent(event);
		}
		return scaleDetector.onTouchEvent(event);
	}
}
