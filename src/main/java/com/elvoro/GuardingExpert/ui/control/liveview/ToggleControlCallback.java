/*
 * Adapts ControlToggleListener to the fragment, so each onToggle toggles the live view controls
 * just as a confirmed tap does.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.ControlToggleListener;

final class ToggleControlCallback implements ControlToggleListener {
	final LiveViewFragment fragment;

	ToggleControlCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onToggle() {
		this.fragment.toggleControls();
	}
}
