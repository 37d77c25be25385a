/*
 * Handles VOICE_TALK taps on either toolbar for VoiceTalkController. Taps are ignored unless the
 * controller's play item exists and is playing. A talk already on that item is stopped. Otherwise,
 * a device with no digital channels or no channels starts in mode 0 straight away, and any other
 * device opens VoiceTalkActivity to choose the mode.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import android.app.Activity;
import android.content.Intent;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class VoiceTalkMenuListener implements
        OnToolbarItemClickListener {
    final VoiceTalkController controller;

    VoiceTalkMenuListener(VoiceTalkController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        // Any other toolbar item is ignored here.
        if (item.getItemData().id != ToolbarItemId.VOICE_TALK)
            return;

        if (null == controller.playItem)
            return;
        if (controller.playItem.getState() != PlayState.PLAYING) {
            return;
        }

        // When a talk runs but not on this play item, the tap takes the same start path as when
        // none runs; startVoiceTalk(PlayItem) stops the running talk first.
        if (VoiceTalkManager.getInstance().isRunning()) {
            if (controller.playItem.voiceTalking)
                controller.stopVoiceTalk();
            else {
                // For example, digitalChannelCount 0 with channelCount 4 starts mode 0 without
                // asking.
                if (controller.device.digitalChannelCount <= 0 || controller.device.channelCount <= 0) {
                    controller.startVoiceTalk(0);
                } else {
                    showVoiceTalkTypeSelector();
                }
            }
        } else {
            if (controller.device.digitalChannelCount <= 0 || controller.device.channelCount <= 0) {
                controller.startVoiceTalk(0);
            } else {
                showVoiceTalkTypeSelector();
            }
        }
    }

    // lets the user choose between talking via the NVR or via the IP camera
    private void showVoiceTalkTypeSelector() {
        Intent intent = new Intent();
        intent.setClass(controller.host.getContext(), VoiceTalkActivity.class);
        intent.putExtra("device_db_id", controller.device.getId());
        // The chooser is started from the host fragment with request code 666, so its result goes
        // to that fragment; the animation pair follows the landscape setting.
        controller.host.getHostFragment().startActivityForResult(intent, 666);
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            ((Activity) controller.host.getContext()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            ((Activity) controller.host.getContext()).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
        }
    }
}
