/*
 * Animation listener whose start, repeat and end callbacks all do nothing, for use where a
 * listener must be supplied but no reaction is wanted.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	final ImageViewTouch touch;

	EmptyAnimationListener(ImageViewTouch touch) {
		this.touch = touch;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
