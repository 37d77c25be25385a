/*
 * Passes every size change of this frame to the one listener set, after the frame's own handling.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main screen's page area; tells its listener of each new size.
 */
public class ContentLayout extends FrameLayout {
	private OnSurfaceSizeChangedListener listener;

	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSurfaceSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener the change is only handled by FrameLayout. On the first layout the old
		// sizes are 0.
		if (listener != null) {
			listener.onSurfaceChanged(w, h, oldw, oldh);
		}
	}
}
