package com.elvoro.GuardingExpert.ui.component.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elvoro.GuardingExpert.ui.control.liveview.ActionCallback;

import java.util.ArrayList;

/**
 * A wheel of numbers: it shows the current one; a tap on its upper half turns back one, on its
 * lower half on one, round the ends when cyclic. Each change is told to the callbacks.
 */
public class NumberPicker extends TextView {
	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private final ArrayList<ActionCallback> callbacks = new ArrayList<ActionCallback>();

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Resets to the first item; if the index was already 0, no callback runs.
		setCurrentItem(0, false);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addOnChangedCallback(ActionCallback callback) {
		callbacks.add(callback);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** The animation is left out: the number changes at once. */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			// This wraps negatives too: with 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9, and 10
			// becomes 0.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		boolean changed = index != currentItem;
		currentItem = index;
		setText(adapter.getItem(index));
		if (changed) {
			// Iterates over a copy, so a callback can add callbacks without breaking the loop.
			for (ActionCallback callback : new ArrayList<ActionCallback>(callbacks)) {
				callback.execute();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1), true);
		}
		return true;
	}
}
