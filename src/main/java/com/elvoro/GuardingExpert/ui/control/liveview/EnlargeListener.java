/*
 * Callback that lets the live page show its zoom title once zoom starts.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

/**
 * Told when the selected window starts digital zoom.
 */
public interface EnlargeListener {
	void onEnlargeStarted();
}
