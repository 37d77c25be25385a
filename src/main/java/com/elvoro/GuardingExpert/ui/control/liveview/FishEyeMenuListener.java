/*
 * Handles the toolbar's fisheye item as an on/off toggle for the controller's current play item.
 * Turning on runs a chain of checks: the item is present and playing, the view is not enlarged,
 * the device is a DeviceInfo and the resolved type is not 3. It stops at the first check that
 * fails, silently or with a message. Once all pass, it opens the fisheye view, saves the window
 * mode, notifies the state listener and enables only the mode buttons that fit the type. It writes
 * the controller's package-private fields directly, so both share fishEyeEnabled, fishEyeType,
 * savedWindowMode and fishEyeView.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.device.capability.FishEyeTypeResolver;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class FishEyeMenuListener
    implements
        OnToolbarItemClickListener {

    final FishEyeController controller;

    FishEyeMenuListener(FishEyeController client) {
        controller = client;
    }


    @Override
    public void onItemClick(ToolbarMenuItem menuItem) {
        if (controller.playerItem != null && menuItem.getItemData().id == ToolbarItemId.FISHEYE) {
            // Turning off has no play-state check, so fisheye on a stopped item can still be
            // closed.
            if (controller.fishEyeEnabled) {
                //Already enabled, then turn off.
                controller.disableFishEye();
            } else {
                if (controller.playerItem == null ||
                        controller.playerItem.getState() != PlayState.PLAYING) {
                    return;
                }
                // Fisheye and enlargement are exclusive: an enlarged surface gets a toast and
                // nothing opens.
                if(PlayerManager.getInstance().isEnlarged(controller.playerItem.container.getSurfaceView())){
                    ToastUtil.show(FishEyeController.host.getContext(),R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                    return;
                }
                // Only channel type 0 goes on. The casts below throw unless it comes with a
                // DeviceInfo channel and a ChannelEntity device.
                if (!(controller.playerItem.device instanceof DeviceInfo)) {
                    return;
                }
                DeviceInfo deviceInfo = (DeviceInfo) controller.playerItem.device;
                ChannelEntity channelEntity = (ChannelEntity) controller.playerItem.params;
                //get the fish eye type.
                controller.fishEyeType = FishEyeTypeResolver
                        .getInstance()
                        .resolveType(deviceInfo, channelEntity);
                // Type 3 is refused: an error dialog shows the device and channel names with
                // ErrorManager's last error, and nothing is opened.
                if (controller.fishEyeType == 3) {
                    ErrorDialogs.show(controller.playerItem,
                            controller.playerItem.device.getName(),
                            controller.playerItem.params.channelName,
                            ErrorManager.getInstance().getLastError(), true);
                    return;
                }
                // Stored on the controller because its onClick later attaches the PTZ arrow and
                // zoom listeners to this same view.
                controller.fishEyeView = controller.playerItem.container
                    .getWindowSurfaceViewBG();
                controller.fishEyeView.setFishEyeOpen(true);
                controller.fishEyeView.setFishEyeType(controller.fishEyeType);
                if (controller.playerItem != null
                    && controller.playerItem.getState() == PlayState.PLAYING) {
                    // Saved before mode 1 is forced so that disableFishEye can put the container
                    // back; for example, a saved mode 4 becomes 1 now and returns to 4 on close.
                    controller.savedWindowMode = FishEyeController.host.getWindowContainer().getWindowMode();
                    controller.stateListener.onFishEyeStart();
                    controller.fishEyeEnabled = true;
                    controller.setLayoutVisible(true);
                    if(FishEyeController.host.getWindowContainer().getWindowMode() > 1){
                        FishEyeController.host.getWindowContainer().setWindowMode(1);
                    }
                    controller.toolbar.setItemChecked(ToolbarItemId.FISHEYE, true);
                    controller.landscapeToolbar.setItemChecked(ToolbarItemId.FISHEYE, true);
                    // Touch on the window container stays off until disableFishEye turns it back
                    // on.
                    FishEyeController.host.getWindowContainer().setIsTouchEnable(false);
                }
                // All six buttons are enabled first so that a previous type's disabling is undone.
                // Then type 0 or 1 disables wide angle and type 2 disables 180 and 360; PTZ is not
                // touched here.
                controller.fisheye180View.setEnabled(true);
                controller.fisheye360View.setEnabled(true);
                controller.wideAngleView.setEnabled(true);
                controller.landscapeFisheye180Button.setEnabled(true);
                controller.landscapeFisheye360Button.setEnabled(true);
                controller.landscapeWideAngleButton.setEnabled(true);
                if (controller.fishEyeType == 0 || controller.fishEyeType == 1) {
                    controller.wideAngleView.setEnabled(false);
                    controller.landscapeWideAngleButton.setEnabled(false);
                } else if (controller.fishEyeType == 2) {
                    controller.fisheye180View.setEnabled(false);
                    controller.fisheye360View.setEnabled(false);
                    controller.landscapeFisheye180Button.setEnabled(false);
                    controller.landscapeFisheye360Button.setEnabled(false);
                }
            }

        }
    }
}
