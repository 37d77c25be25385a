/*
 * Is a GridView that sizes itself to show all of its rows.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows, as a page of thumbnails inside the date list.
 */
public class ImagesGridView extends GridView {
	public ImagesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the largest size a measure spec can hold, in AT_MOST mode, lets the grid measure
		// every row instead of scrolling; the shift by 2 is needed because the top two bits of the
		// spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
