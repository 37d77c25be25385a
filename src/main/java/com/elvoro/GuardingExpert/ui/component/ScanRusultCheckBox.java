/*
 * Sets its image once and shows the tick through the selected state, which picks the drawable's
 * state; the layout's showStyle gives the starting type.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.StyleableIds;

/**
 * The tick of a scan result: type 0 ticked, 1 not; the layout's showStyle gives the first type.
 */
public class ScanRusultCheckBox extends ImageView {
	public ScanRusultCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.check_selector);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CustomCheckBox);
		// Without showStyle, the default 1 starts it unticked; any type but 0 unticks it.
		setCheckBoxType(a.getInt(StyleableIds.CustomCheckBox_showStyle, 1));
		a.recycle();
	}

	public void setCheckBoxType(int type) {
		setSelected(type == 0);
	}
}
