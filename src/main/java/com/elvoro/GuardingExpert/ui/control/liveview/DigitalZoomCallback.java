/*
 * Puts the live view into digital zoom mode and takes it out again. show hides any open panel,
 * locks navigation and shows the zoom title. hide unlocks navigation and restores the live view
 * title.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;

final class DigitalZoomCallback implements ViewControl {
	final LiveViewFragment fragment;

	DigitalZoomCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void hide() {
		this.fragment.mainFrame.setNavigationEnabled(true);
		this.fragment.updateTitleBar(true, R.string.kLiveView);
	}

	@Override
	public final void show() {
		// If the control and popup panels are both open, the popup's state is saved second and
		// becomes the restoreState.
		if (this.fragment.controlPanel.isShowing()) {
			this.fragment.digitalZoomControl.restoreState = this.fragment.controlPanel.getState();
			this.fragment.controlPanel.hide();
		}
		if (this.fragment.qualityPanel.isShowing()) {
			this.fragment.qualityPanel.hide();
		}
		if (this.fragment.popupPanel.isShowing()) {
			this.fragment.digitalZoomControl.restoreState = this.fragment.popupPanel.getState();
			this.fragment.popupPanel.hide();
		}
		this.fragment.mainFrame.setNavigationEnabled(false);
		this.fragment.updateTitleBar(false, R.string.kDigitalZooming);
	}
}
