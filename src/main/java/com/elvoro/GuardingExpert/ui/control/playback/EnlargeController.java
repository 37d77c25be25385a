/*
 * Holds the state of enlarge (zoom) mode and registers the toolbar listener that switches it on or
 * off. The listener and this controller share the liveView, enlarged and previousMode fields. The
 * listener fills them in when enlarging starts, and stopEnlarge reads them to undo the window mode
 * switch, the zoom listener and the region update.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.CustomSurfaceView;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

/**
 * The controller for enlarge mode
 */
public final class EnlargeController {
    Toolbar toolbar;
    /**
     * Session being enlarged; set by the listener on each ENLARGE click.
     */
    PlayItem liveView;
    PlaybackFragment fragment;
    /**
     * True while enlarge mode is on; the listener uses it to choose between starting and stopping.
     */
    boolean enlarged = false;
    /**
     * Window mode saved when enlarging starts; -1 until the first start.
     */
    int previousMode = -1;

    /**
     * constructor method
     * 
     * @param fragment parent fragment
     * @param toolbar the toolbar
     */
    public EnlargeController(PlaybackFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;

        EnlargeMenuItemListener enlargeListener = new EnlargeMenuItemListener(this);
        this.toolbar.addOnItemClickListener(enlargeListener);
        this.toolbar.setItemVisible(ToolbarItemId.ENLARGE, true);
    }

    /**
     * Keeps the flag, the toolbar item's selected look and the toolbar controller's selected item
     * in step.
     */
    final void setEnlarged(boolean enlarged) {
        this.enlarged = enlarged;
        this.toolbar.setItemSelected(ToolbarItemId.ENLARGE, enlarged);

        if (enlarged) {
            this.fragment.getToolbarController().setSelectedItem(ToolbarItemId.ENLARGE);
        } else {
            this.fragment.getToolbarController().setSelectedItem((ToolbarItemId) null);
        }
    }

    /**
     * stop the enlarge mode
     * 
     * @param surface the surface
     */
    public final void stopEnlarge(CustomSurfaceView surface) {
        // restore display mode 2 if it was active before enlarging
        if (this.previousMode == 2) {
            this.fragment.getPlayerController().getWindowLayout().setWindowMode(2);
        }

        surface.setOnZoomListener(null);
        // Detaches the zoom listener first, then sends the player manager an update for the same
        // session with false and no regions.
        PlayerManager.getInstance().updateRegion(this.liveView, false, null, null);

        setEnlarged(false);

        // Touch on the window layout, turned off while enlarged, is turned back on here.
        this.fragment.getPlayerController().getWindowLayout().setIsTouchEnable(true);
    }
}
