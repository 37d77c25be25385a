package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface a window's player draws on.
 */
public class CustomSurfaceView extends SurfaceView {
	public CustomSurfaceView(Context context) {
		super(context);
	}
}
