package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.playback.ZoomLevel;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.CustomSurfaceView;
import com.elvoro.GuardingExpert.ui.component.OnZoomListener;

/**
 * Bound to one surface while enlarged; stopEnlarge removes it again.
 */
final class EnlargeZoomListener implements OnZoomListener {
    final EnlargeController controller;
    final CustomSurfaceView surfaceView;

    EnlargeZoomListener(EnlargeController controller, CustomSurfaceView surfaceView) {
        this.controller = controller;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onZoomChanged(ZoomLevel oldLevel, ZoomLevel newLevel) {
        if (this.surfaceView != null) {
            // Passing true with both levels applies the change, while stopEnlarge resets with
            // false and null levels.
            PlayerManager.getInstance().applyZoom(this.surfaceView, true, oldLevel, newLevel);
        }
    }
}
