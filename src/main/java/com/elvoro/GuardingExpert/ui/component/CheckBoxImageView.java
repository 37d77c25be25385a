/*
 * Maps the three states onto the view's selected flag and image alpha, and keeps the number for
 * getCheckBoxType.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A check box of three states: 0 all checked, 1 none, 2 some.
 */
public class CheckBoxImageView extends ImageView {
	private int checkBoxType = 1;

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckBoxType(int type) {
		checkBoxType = type;
		setSelected(type == 0);
		// A partly checked box draws at half opacity (127 of 255). Any type other than 0 or 2
		// draws opaque and unselected, like 1.
		setImageAlpha(type == 2 ? 127 : 255);
	}

	public int getCheckBoxType() {
		return checkBoxType;
	}
}
