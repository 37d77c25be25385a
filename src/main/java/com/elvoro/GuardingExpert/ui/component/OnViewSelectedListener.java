/*
 * PlayItemContainer calls this only when the selected state really flips, and passes the new
 * state.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told when a window is selected or loses its selection.
 */
public interface OnViewSelectedListener {
	void onViewSelected(boolean isSelected);
}
