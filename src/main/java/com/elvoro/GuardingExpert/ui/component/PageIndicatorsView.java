/*
 * Reads the page count, current page and multi-select mode from layout attributes, lets code
 * change the first two, and redraws the dots after each change.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvoro.GuardingExpert.StyleableIds;

/**
 * A row of dots, one per page; the current page's dot is filled. The layout may give
 * currentPage, totalPages and isMultiSelect (every dot up to the current one filled).
 */
public class PageIndicatorsView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemCount;
	private int selectIndex;
	private final boolean multiSelect;

	public PageIndicatorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PageIndicator);
		selectIndex = a.getInt(StyleableIds.PageIndicator_currentPage, 0);
		itemCount = a.getInt(StyleableIds.PageIndicator_totalPages, 0);
		multiSelect = a.getBoolean(StyleableIds.PageIndicator_isMultiSelect, false);
		// The TypedArray is recycled once read; multi-select can only be set from the layout.
		a.recycle();
	}

	public void setItemCount(int count) {
		itemCount = count;
		invalidate();
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		invalidate();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each dot's radius is a third of the height, dot centres are four radii apart, and the
		// row is centred. With height 12, width 100 and three pages, the radius is 4, the step is
		// 16 and the centres fall at 34, 50 and 66.
		float radius = getHeight() / 3f, step = radius * 4;
		float left = (getWidth() - step * (itemCount - 1)) / 2;
		for (int i = 0; i < itemCount; i++) {
			boolean filled = multiSelect ? i <= selectIndex : i == selectIndex;
			paint.setColor(filled ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
