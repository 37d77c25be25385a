/*
 * Handles clicks on the SOUND toolbar button for a bound item that is PLAYING. While
 * VoiceTalkManager reports running, the click only shows a toast. Otherwise params.isPlaying picks
 * tryStartTalk or tryStopTalk. The icons change only when that call returns true.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;

final class SoundItemListener implements OnToolbarItemClickListener {
    final SoundController owner;

    SoundItemListener(SoundController soundController) {
        this.owner = soundController;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem menuItem) {
        if (menuItem.getItemData().id == ToolbarItemId.SOUND &&
                this.owner.playItem != null && this.owner.playItem.getState() == PlayState.PLAYING) {
            SoundController soundController = this.owner;
            if (VoiceTalkManager.getInstance().isRunning()) {
                ToastUtil.show(soundController.host.getHostContext(), R.string.kCloseVoiceTalkFirst);
            } else if (soundController.playItem.params.isPlaying) {
                if (soundController.soundHandler.tryStartTalk(soundController.playItem)) {
                    soundController.updateSoundState();
                }
            } else if (soundController.soundHandler.tryStopTalk(soundController.playItem)) {
                soundController.resetSoundIcons();
            }
        }
    }
}
