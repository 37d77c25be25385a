/*
 * Called on every pinch step that changes the size, so one pinch may call it many times.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told by PTZPopFrame of a pinch: spreading zooms in.
 */
public interface OnZoomActionListener {
	void onZoomAction(boolean zoomIn);
}
