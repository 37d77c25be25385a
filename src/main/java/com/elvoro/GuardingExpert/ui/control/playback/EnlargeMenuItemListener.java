/*
 * Toggles enlarge mode from the toolbar. A click on ENLARGE fetches the current session, and only
 * a playing or paused session yields a surface; without a surface the click does nothing. When
 * already enlarged it calls stopEnlarge. Otherwise it refuses fisheye surfaces with a toast,
 * clears play-speed and quality modes, saves the window mode, attaches a zoom listener and turns
 * off touch on the window layout.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.CustomSurfaceView;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class EnlargeMenuItemListener implements OnToolbarItemClickListener {
    final EnlargeController controller;

    EnlargeMenuItemListener(EnlargeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem view) {
        // If the button not enlarge, return directly
        if (view.getItemData().id != ToolbarItemId.ENLARGE) {
            return;
        }

        CustomSurfaceView surface = null;
        // The session is stored on the controller so stopEnlarge and the zoom listener act on this
        // same one.
        this.controller.liveView = this.controller.fragment.getPlayerSession();

        if (null != this.controller.liveView) {
            if (this.controller.liveView.getState() == PlayState.PLAYING
                    || this.controller.liveView.getState() == PlayState.PAUSE) {
                surface = this.controller.liveView.container.getSurfaceView();
            }
        }

        if (null == surface) {
            return;
        }

        if (this.controller.enlarged) {
            this.controller.stopEnlarge(surface);
        } else {
            if (PlayerManager.getInstance().isFisheyeMode(surface)) {
                // Fisheye surfaces stay unenlarged, and no mode is changed before this return.
                ToastUtil.show(this.controller.fragment.getActivity(), R.string.kNotSupportCaptureAndEnlargeAndFisheye);

                return;
            }

            // if the playspeed mode is enabled, disable the playspeed mode
            if (this.controller.fragment.isPlaySpeedMode()) {
                this.controller.toolbar.setItemSelected(ToolbarItemId.PLAY_SPEED, false);
                this.controller.fragment.setPlaySpeedMode(false);
            }

            // if the quality mode is enabled, disable the quality mode
            if (this.controller.fragment.isQualityMode()) {
                this.controller.toolbar.setItemSelected(ToolbarItemId.QUALITY, false);
                this.controller.fragment.setQualityMode(false);
            }

            // Saved before the switch below, because stopEnlarge restores mode 2 only when this
            // value is 2.
            this.controller.previousMode = this.controller.fragment.getPlayerController().getWindowMode();

            // display mode 2 is switched to mode 1 while enlarged
            if (this.controller.fragment.getPlayerController().getWindowMode() == 2) {
                // Example: in mode 2 the layout drops to mode 1, and stopEnlarge puts mode 2 back
                // afterwards.
                this.controller.fragment.getPlayerController().getWindowLayout().setWindowMode(1);
            }

            // The zoom listener forwards region changes for controller.liveView; stopEnlarge
            // removes it again.
            surface.setOnZoomListener(new EnlargeZoomListener(this.controller, surface));
            this.controller.setEnlarged(true);

            // Touch stays off until stopEnlarge turns it back on.
            this.controller.fragment.getPlayerController().getWindowLayout().setIsTouchEnable(false);
        }
    }
}
