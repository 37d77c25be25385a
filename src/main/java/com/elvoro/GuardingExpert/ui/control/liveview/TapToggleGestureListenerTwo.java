/*
 * Calls toggleControls once a single tap is confirmed not to be part of a double tap. It returns
 * whatever the superclass gives, false by default.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapToggleGestureListenerTwo extends GestureDetector.SimpleOnGestureListener {
	final LiveViewFragment fragment;

	TapToggleGestureListenerTwo(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		this.fragment.toggleControls();
		return super.onSingleTapConfirmed(motionEvent);
	}
}
