package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;

/**
 * A toolbar between its left and right controls.
 */
public class ToolbarContainer extends LinearLayout {
	private Toolbar toolbar;

	public ToolbarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initToolbar() {
		toolbar = new Toolbar(getContext());
		addView(toolbar, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
