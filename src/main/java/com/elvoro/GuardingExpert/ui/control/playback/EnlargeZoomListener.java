/*
 * Forwards each zoom region change on the enlarged surface to the player manager. The update goes
 * to the controller's current session, marked true and carrying the old and new regions.
 * stopEnlarge detaches it from the surface.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.business.playback.PlayRegion;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.CustomSurfaceView;
import com.elvoro.GuardingExpert.ui.component.OnRegionChangedListener;

final class EnlargeZoomListener implements OnRegionChangedListener {
    final EnlargeController controller;
    final CustomSurfaceView surfaceView;

    EnlargeZoomListener(EnlargeController controller, CustomSurfaceView surfaceView) {
        this.controller = controller;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onRegionChanged(PlayRegion oldLevel, PlayRegion newLevel) {
        if (this.surfaceView != null) {
            // The session is read from the controller when the change arrives, not when the
            // listener was made.
            PlayerManager.getInstance().updateRegion(this.controller.liveView, true, oldLevel, newLevel);
        }
    }
}
