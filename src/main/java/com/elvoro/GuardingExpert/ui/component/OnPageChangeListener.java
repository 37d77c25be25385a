/*
 * A single callback that carries the index of the page now shown.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told by WindowContainer when a swipe brings another page of windows.
 */
public interface OnPageChangeListener {
	void onPageChanged(int index);
}
