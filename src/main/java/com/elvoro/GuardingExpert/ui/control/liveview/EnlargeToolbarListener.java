/*
 * Toggles enlarge mode on its EnlargeController when the ENLARGE toolbar item is tapped while the
 * item is playing and a zoom view exists. An enlarged view is stopped, and a fisheye surface only
 * gets a toast. Otherwise the window mode is saved and the enlarge listener is told. The zoom view
 * gets a new OwnerSurfaceListener, the container drops to a single window and stops taking touch
 * input, and enlarge mode is set.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;

final class EnlargeToolbarListener implements OnToolbarItemClickListener {
	final EnlargeController owner;

	EnlargeToolbarListener(EnlargeController owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(ToolbarMenuItem item) {
		if (item.getItemData().id == ToolbarItemId.ENLARGE && this.owner.playItem != null && this.owner.zoomView != null) {
			if (PlayState.PLAYING == this.owner.playItem.getState()) {
				if (this.owner.enlarged) {
					this.owner.stopEnlarge();
				} else if (this.owner.playItem != null && PlayerManager.getInstance()
						.isFisheyeMode(owner.playItem.container.getSurfaceView())) {
					ToastUtil.show(this.owner.host.getContext(), R.string.kNotSupportCaptureAndEnlargeAndFisheye);
				} else {
					// Captured before the mode may be forced to 1 just below.
					this.owner.savedWindowMode = this.owner.host.getWindowContainer().getWindowMode();
					this.owner.enlargeListener.onEnlargeStarted();
					this.owner.zoomView.setOnZoomListener(new OwnerSurfaceListener(this.owner));
					if (this.owner.host.getWindowContainer().getWindowMode() > 1) {
						this.owner.host.getWindowContainer().setWindowMode(1);
					}
					this.owner.setEnlargeMode(true);
					this.owner.host.getWindowContainer().setIsTouchEnable(false);
				}
			}
		}
	}
}
