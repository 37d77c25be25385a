/*
 * Wraps a Toolbar in a horizontal scroll view and places it between two existing child controls,
 * found by the ids toolbar_left and toolbar_right. Those controls then page the scroll left and
 * right. initToolbar must run once after those children exist, and getToolbar returns null until
 * it does.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;

/**
 * A toolbar between its left and right controls, scrolled by them or by a swipe.
 */
public class ToolbarContainer extends LinearLayout {
	private Toolbar toolbar;

	public ToolbarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The toolbar scrolls between the controls; each control scrolls it a view's width. */
	public void initToolbar() {
		toolbar = new Toolbar(getContext());
		final HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		scroll.addView(toolbar);
		// Index 1 puts the scroll after the left control, and zero width with weight 1 gives it
		// all the room the two controls leave.
		addView(scroll, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		getToolBarLeftControler().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scroll.scrollBy(-scroll.getWidth(), 0);
			}
		});
		getToolBarRightControler().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scroll.scrollBy(scroll.getWidth(), 0);
			}
		});
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public View getToolBarLeftControler() {
		return findViewById(R.id.toolbar_left);
	}

	public View getToolBarRightControler() {
		return findViewById(R.id.toolbar_right);
	}
}
