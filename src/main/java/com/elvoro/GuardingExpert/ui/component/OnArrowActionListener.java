/*
 * PTZPopFrame calls this once when a drag picks its direction, with both flags false, and once on
 * release, with both flags true.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told by PTZPopFrame of a drag: its direction (0 right, then clockwise in eighths to 7 up-right),
 * whether the drag ended (stop), and whether the command may wait (delayed).
 */
public interface OnArrowActionListener {
	void onArrowAction(int action, boolean stop, boolean delayed);
}
