package com.elvoro.GuardingExpert.ui.component.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A number wheel that tells its listeners of each change and of each turn by the user, which
 * starts and ends with a tap.
 */
public class WheelView extends NumberPicker {
	private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	@Override
	public void setCurrentItem(int index, boolean animated) {
		int old = getCurrentItem();
		super.setCurrentItem(index, animated);
		// The lists are assigned only after NumberPicker's constructor returns, so the null check
		// covers any call made before then.
		if (old != getCurrentItem() && changingListeners != null) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onValueChanged(this, old, getCurrentItem());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			// Events other than the lift are consumed silently, so one tap is one whole turn.
			return true;
		}
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollStart();
		}
		super.onTouchEvent(event);
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollStop(this);
		}
		return true;
	}
}
