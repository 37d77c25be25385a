/*
 * Keeps the SOUND button on both toolbars in step with the bound play item, while soundHandler
 * does the audio work. setPlayItem runs when the bound item changes: it stops or keeps talk based
 * on the play state, channel type and params.isPlaying, then sets the icons. SoundItemListener
 * uses the same helpers on clicks. resetSoundIcons enables and selects SOUND, and updateSoundState
 * enables and deselects it.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;

public final class SoundController {
    PlayItem playItem;
    /**
     * Must be assigned before setPlayItem or a click reaches a branch that uses it, since it is
     * called without a check.
     */
    VoiceTalkHandler soundHandler;
    private Toolbar topToolbar;
    private Toolbar bottomToolbar;
    LiveViewHost host;

    public SoundController(LiveViewHost liveViewHost) {
        this.host = liveViewHost;
        this.topToolbar = liveViewHost.getTopToolbar();
        this.bottomToolbar = liveViewHost.getBottomToolbar();
        SoundItemListener listener = new SoundItemListener(this);
        this.topToolbar.addOnItemClickListener(listener);
        this.bottomToolbar.addOnItemClickListener(listener);
    }

    final void resetSoundIcons() {
        this.topToolbar.setItemEnabled(ToolbarItemId.SOUND, true);
        this.topToolbar.setItemSelected(ToolbarItemId.SOUND, true);
        this.bottomToolbar.setItemEnabled(ToolbarItemId.SOUND, true);
        this.bottomToolbar.setItemSelected(ToolbarItemId.SOUND, true);
    }

    public final void setPlayItem(PlayItem item) {
        // A null item is ignored and the earlier item stays bound.
        if (item != null) {
            this.playItem = item;
            if (item.getState() == PlayState.PLAYING) {
                // A PLAYING item with no params leaves the talk state and icons as they were.
                if (this.playItem.params != null) {
                    PlaybackParams playbackParams = this.playItem.params;
                    // For a ChannelEntity with channelType 3, talk stops and SOUND is disabled on
                    // both toolbars; later calls re-enable it through either icon helper.
                    if (playbackParams instanceof ChannelEntity && playbackParams.channelType == 3) {
                        this.soundHandler.stopTalk();
                        this.topToolbar.setItemEnabled(ToolbarItemId.SOUND, false);
                        this.bottomToolbar.setItemEnabled(ToolbarItemId.SOUND, false);
                    } else if (this.playItem.params.isPlaying) {
                        // When VoiceTalkManager is not running, tryStopTalk runs and SOUND ends up
                        // selected; when it is running, talk is left alone and SOUND is
                        // deselected.
                        if (!VoiceTalkManager.getInstance().isRunning()) {
                            this.soundHandler.tryStopTalk(this.playItem);
                            resetSoundIcons();
                            return;
                        }
                        updateSoundState();
                    } else {
                        this.soundHandler.stopTalk();
                        updateSoundState();
                    }
                }
            } else {
                // An item that is not PLAYING always stops talk and deselects SOUND.
                this.soundHandler.stopTalk();
                updateSoundState();
            }
        }
    }

    final void updateSoundState() {
        this.topToolbar.setItemEnabled(ToolbarItemId.SOUND, true);
        this.topToolbar.setItemSelected(ToolbarItemId.SOUND, false);
        this.bottomToolbar.setItemEnabled(ToolbarItemId.SOUND, true);
        this.bottomToolbar.setItemSelected(ToolbarItemId.SOUND, false);
    }
}
