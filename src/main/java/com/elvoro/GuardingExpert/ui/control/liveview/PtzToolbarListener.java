/*
 * Toggles PTZ mode from the PTZ toolbar item and does nothing while no channel is set. An active
 * session is ended by stopPtz. Otherwise, if the channel is playing, it saves the window mode,
 * reports onPlayStarted, and shows the channel's PTZ pop frame and the button bar. It also forces
 * window mode 1 when the mode is above 1, selects both toolbar items and turns off window touch;
 * stopPtz reverses these steps.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;

final class PtzToolbarListener implements OnToolbarItemClickListener {
	final PtzController controller;

	PtzToolbarListener(PtzController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(ToolbarMenuItem item) {
		if (this.controller.channel != null) {
			if (item.getItemData().id == ToolbarItemId.PTZ) {
				if (this.controller.ptzActive) {
					this.controller.stopPtz();
				} else if (this.controller.channel.getState() == PlayState.PLAYING) {
					// Saved before the forced change so that stopPtz can restore it.
					this.controller.savedWindowMode = this.controller.host.getWindowContainer().getWindowMode();
					this.controller.playbackController.onPlayStarted(this.controller.channel);
					this.controller.ptzActive = true;
					this.controller.channel.container.getPTZPopFrame().setVisibility(View.VISIBLE);
					this.controller.setPanelVisible(true);
					if (this.controller.host.getWindowContainer().getWindowMode() > 1) {
						this.controller.host.getWindowContainer().setWindowMode(1);
					}
					this.controller.topToolbar.setItemSelected(ToolbarItemId.PTZ, true);
					this.controller.bottomToolbar.setItemSelected(ToolbarItemId.PTZ, true);
					this.controller.host.getWindowContainer().setIsTouchEnable(false);
				}
			}
		}
	}
}
