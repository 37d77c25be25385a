package com.elvoro.GuardingExpert.ui.component.fishparam;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

/**
 * The layer over a window while fish-eye correction is open. With its listeners set (PTZ mode),
 * a drag moves the view's position and a pinch its zoom, each told with the new settings.
 */
public class FishEyeLinearLayout extends LinearLayout {
	private final FishEyeSettings settings = new FishEyeSettings();
	private boolean open = false;
	private int fishEyeType;
	private OnFishEyeArrowListener arrowListener;
	private OnFishEyeZoomListener zoomListener;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public FishEyeLinearLayout(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom never drops below 1: a zoom of 1.5 times a 0.5 pinch gives 0.75, which is
				// kept at 1.
				settings.zoom = Math.max(1f, settings.zoom * detector.getScaleFactor());
				if (zoomListener != null) {
					zoomListener.onFishEyeZoomAction(settings);
				}
				return true;
			}
		});
	}

	public void setFishEyeOpen(boolean open) {
		this.open = open;
		if (!open) {
			arrowListener = null;
			zoomListener = null;
		}
	}

	public void setFishEyeType(int type) {
		fishEyeType = type;
		settings.placeType = type;
	}

	public void setOnFishEyeArrowActionListener(OnFishEyeArrowListener listener) {
		arrowListener = listener;
	}

	public void setOnFishEyeZoomActionListener(OnFishEyeZoomListener listener) {
		zoomListener = listener;
	}

	public FishEyeSettings getSettings() {
		return settings;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!open || arrowListener == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			// Moves are fractions of the view size, so 50 px across a 500 px view adds 0.1; max(1,
			// ...) avoids dividing by a zero size before layout.
			settings.positionX += (event.getX() - lastX) / Math.max(1, getWidth());
			settings.positionY += (event.getY() - lastY) / Math.max(1, getHeight());
			lastX = event.getX();
			lastY = event.getY();
			arrowListener.onFishEyeArrowAction(settings);
		}
		return true;
	}
}
