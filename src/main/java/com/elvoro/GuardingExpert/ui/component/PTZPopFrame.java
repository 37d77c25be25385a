/*
 * Sends every touch to a ScaleGestureDetector for zoom, and through its own state for direction. A
 * down records the start point, the first move past SLOP fixes one direction for the whole
 * gesture, and an up or cancel sends the stop for it. A second finger marks the gesture as a
 * pinch, so no direction is picked.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The layer over a window that steers the camera while PTZ is on (it shows only then, so other
 * touches reach the picture): a drag turns the camera in its direction until the finger lifts; a
 * pinch zooms.
 */
public class PTZPopFrame extends View {
	/**
	 * A drag must get more than 20 pixels from where it began before a direction is chosen.
	 */
	private static final float SLOP = 20f;
	private OnArrowActionListener arrowListener;
	private OnZoomActionListener zoomListener;
	private final ScaleGestureDetector scaleDetector;
	private float downX, downY;
	private int action = -1;
	private boolean scaling;

	public PTZPopFrame(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (zoomListener != null && detector.getScaleFactor() != 1f) {
					zoomListener.onZoomAction(detector.getScaleFactor() > 1f);
				}
				return true;
			}
		});
	}

	public void setOnArrowActionListener(OnArrowActionListener listener) {
		arrowListener = listener;
	}

	public void setOnZoomActionListener(OnZoomActionListener listener) {
		zoomListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// It steers only while PTZ holds the window grid still.
		if (arrowListener == null || ((WindowContainer) getParent().getParent()).isTouchEnable()) {
			// Returning false passes the touch to the views below. The lookup needs this frame to
			// sit two levels under a WindowContainer.
			return false;
		}
		// The detector sees every event first, so it follows the whole pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			action = -1;
			scaling = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			scaling = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (!scaling && action == -1 && Math.hypot(dx, dy) > SLOP) {
				double angle = Math.toDegrees(Math.atan2(dy, dx));
				// Screen y grows downward, so the angle runs clockwise from right. A drag straight
				// down is 90 degrees, code 2; up-right is -45, which becomes 315 and code 7; 350
				// rounds to 8 and wraps to 0.
				action = (int) Math.round((angle + 360) % 360 / 45) % 8;
				arrowListener.onArrowAction(action, false, false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that picked a direction sends a stop; a tap or a pinch sends nothing.
			if (action != -1) {
				arrowListener.onArrowAction(action, true, true);
			}
			action = -1;
			break;
		default:
			break;
		}
		return true;
	}
}
