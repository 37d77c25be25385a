/*
 * Turns each arrow action from the fisheye view into player settings: the view's settings are
 * copied into a FishEyeParams and sent to the surface of the controller's current play item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.playback.FishEyeParams;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.fishparam.FishEyeSettings;
import com.elvoro.GuardingExpert.ui.component.fishparam.OnFishEyeArrowListener;

final class FishEyeArrowListener
    implements
        OnFishEyeArrowListener {

    final FishEyeController controller;

    FishEyeArrowListener(FishEyeController c) {
        controller = c;
    }


    @Override
    public void onFishEyeArrowAction(FishEyeSettings settings) {
    	FishEyeParams fishEyeParams = FishEyeController.copyParams(settings);
        // playerItem is read when the event arrives, not when this listener was built.
        PlayerManager.getInstance().setFishEyeParams(
        	controller.playerItem.container.getSurfaceView(), fishEyeParams);
    }
}
