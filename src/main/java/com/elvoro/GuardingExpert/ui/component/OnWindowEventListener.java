/*
 * Four callbacks that carry the affected PlayItemContainer views from WindowContainer to the
 * screen that owns it; a mode change also passes the window counts before and after.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told by WindowContainer of the gestures on its windows: a long press starts a drag, whose end
 * is onRefreshRequested; a double tap asks for one window (currCount -1); a drop on another window
 * swaps the two.
 */
public interface OnWindowEventListener {
	void onItemLongClick(PlayItemContainer containerView);

	void onRefreshRequested();

	void onWindowModeChanged(PlayItemContainer containerView, int lastCount, int currCount);

	void onWindowSwapped(PlayItemContainer sourceContainerView, PlayItemContainer destContainerView);
}
