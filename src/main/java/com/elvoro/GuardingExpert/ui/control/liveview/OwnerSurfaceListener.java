/*
 * Passes region changes from a view to the player manager for the enlarge controller's current
 * play item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.playback.PlayRegion;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.OnRegionChangedListener;

final class OwnerSurfaceListener implements  OnRegionChangedListener {

    final EnlargeController owner;

    OwnerSurfaceListener(EnlargeController surfaceOwner) {
        this.owner = surfaceOwner;
    }

    @Override
    public final void onRegionChanged(PlayRegion source, PlayRegion destination) {
        // With no bound item there is nothing to update, so the change is dropped; the true flag
        // is passed as it stands.
        if (this.owner.playItem != null) {
            PlayerManager.getInstance().updateRegion(this.owner.playItem, true, source, destination);
        }
    }
}
