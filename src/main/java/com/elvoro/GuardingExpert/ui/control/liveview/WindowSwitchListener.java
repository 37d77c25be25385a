package com.elvoro.GuardingExpert.ui.control.liveview;

/**
 * Given to every window by LiveViewControl.setWindowSwitchListener.
 */
public interface WindowSwitchListener {
}
