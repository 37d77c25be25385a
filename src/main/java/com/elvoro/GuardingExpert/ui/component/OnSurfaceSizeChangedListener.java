/*
 * Gets the new width and height first, then the previous ones, in pixels.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told when a view takes a new size.
 */
public interface OnSurfaceSizeChangedListener {
	void onSurfaceChanged(int newW, int newH, int oldw, int oldh);
}
