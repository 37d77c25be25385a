/*
 * Keeps the zoom state of the selected window and marks the zoom tool on both toolbars. The
 * selected item and its surface come from setPlayItem. stopEnlarge takes off the surface's zoom
 * listener, resets the player's region and restores the saved window mode. Both toolbars share one
 * listener, so either one toggles the same state.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.CustomSurfaceView;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;

/**
 * Digital zoom of the selected playing window: the grid goes to one window and holds still while
 * a pinch on the window zooms its picture; the tool again ends it and brings the window mode back.
 */
public final class EnlargeController {
	final LiveViewHost host;
	final Toolbar topToolbar;
	final Toolbar bottomToolbar;
	PlayItem playItem;
	CustomSurfaceView zoomView;
	EnlargeListener enlargeListener;
	boolean enlarged = false;
	/**
	 * Window mode restored when zoom ends; it stays 1 until something else sets it.
	 */
	int savedWindowMode = 1;

	public EnlargeController(LiveViewHost host) {
		this.host = host;
		topToolbar = host.getTopToolbar();
		bottomToolbar = host.getBottomToolbar();
		EnlargeToolbarListener listener = new EnlargeToolbarListener(this);
		topToolbar.addOnItemClickListener(listener);
		bottomToolbar.addOnItemClickListener(listener);
	}

	public final void setPlayItem(PlayItem item) {
		// Zoom ends while playItem and zoomView still hold the old window, so the cleanup reaches
		// the old surface before the new item replaces them.
		if (enlarged && item != playItem) {
			stopEnlarge();
		}
		playItem = item;
		// A null item also clears the surface.
		zoomView = item == null ? null : item.container.getSurfaceView();
	}

	final void setEnlargeMode(boolean enlarged) {
		this.enlarged = enlarged;
		// Both toolbars are marked, so the top and bottom bars always agree.
		topToolbar.setItemSelected(ToolbarItemId.ENLARGE, enlarged);
		bottomToolbar.setItemSelected(ToolbarItemId.ENLARGE, enlarged);
	}

	final void stopEnlarge() {
		// zoomView must be set, which setPlayItem does for a non-null item.
		zoomView.setOnZoomListener(null);
		PlayerManager.getInstance().updateRegion(playItem, false, null, null);
		// The container goes back to the saved mode first, then the host redraws its page line,
		// and touch on the grid comes back.
		host.getWindowContainer().setWindowMode(savedWindowMode);
		host.updateWindowMode(savedWindowMode);
		host.getWindowContainer().setIsTouchEnable(true);
		setEnlargeMode(false);
	}
}
