/*
 * Forwards confirmed single taps to the activity's static handler. GestureDetector confirms a tap
 * only after the double-tap timeout passes without a second tap. Returning true marks the tap as
 * consumed.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener extends
		GestureDetector.SimpleOnGestureListener {
	final ImagesViewActivity activity;
	
	private SingleTapListener(ImagesViewActivity activity) {
		this.activity = activity;
	}

	SingleTapListener(ImagesViewActivity activity, byte unused) {
		this(activity);
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		ImagesViewActivity.handleSingleTap(activity);
		return true;
	}
}
