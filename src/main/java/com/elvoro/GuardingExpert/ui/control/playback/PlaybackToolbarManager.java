/*
 * Builds and drives the playback toolbar. The constructor defines the same eight tools for
 * portrait and landscape with different icons, sizes the items to the screen, and creates one
 * controller per tool group, all sharing the fragment and the toolbar. updateControls then syncs
 * the record, sound, play/pause, speed and quality controls with a session's state.
 * ToolbarItemListener handles the stop-all tool.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.util.DisplayMetrics;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarContainer;
import com.elvoro.GuardingExpert.ui.component.ToolbarItem;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.playback.quality.PlaybackQualityControl;

import java.util.ArrayList;

public final class PlaybackToolbarManager {
    PlaybackFragment fragment;
    ToolbarContainer toolbarContainer;
    Toolbar toolbar;
    /**
     * Both lists hold the same ids in the same order and differ only in their drawables.
     */
    public ArrayList<ToolbarItem> portraitItems;
    public ArrayList<ToolbarItem> landscapeItems;
    private PlaybackCaptureController mainControls;
    /**
     * Holds the RecordController; PlaybackTimeListener uses it to clear the record state before
     * seeking.
     */
    RecordController playControls;
    private PlayPauseController captureControls;
    /**
     * Holds the PlaySpeedController, which updateControls uses for speed reset, selection and
     * alpha.
     */
    PlaySpeedController qualityControls;
    private SoundController soundControls;
    public EnlargeController enlargeControls;
    PlaybackQualityControl qualityControl;

    public PlaybackToolbarManager(PlaybackFragment fragment, ToolbarContainer container) {
        this.portraitItems = new ArrayList<>();
        this.landscapeItems = new ArrayList<>();
        this.fragment = fragment;
        this.toolbarContainer = container;
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.CAPTURE_PIC, R.drawable.liveview_capturepic_selector));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.RECORD, R.drawable.playback_cut_s));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.PLAY_PAUSE, R.drawable.playback_playpause_s));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.PLAY_SPEED, R.drawable.playback_speed_s));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.STOP_ALL, R.drawable.liveview_stop_selector));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.SOUND, R.drawable.liveview_sound_selector));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.QUALITY, R.drawable.liveview_quality_selector));
        this.portraitItems.add(new ToolbarItem(
                ToolbarItemId.ENLARGE, R.drawable.liveview_enlarge_selector));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.CAPTURE_PIC, R.drawable.landscape_capturepic_selector));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.RECORD, R.drawable.fullscreen_playback_cut_s));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.PLAY_PAUSE, R.drawable.fullscreen_playback_playpause_s));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.PLAY_SPEED, R.drawable.fullscreen_playback_speed_s));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.STOP_ALL, R.drawable.landscape_stop_selector));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.SOUND, R.drawable.landscape_sound_selector));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.QUALITY, R.drawable.landscape_quality_selector));
        this.landscapeItems.add(new ToolbarItem(
                ToolbarItemId.ENLARGE, R.drawable.landscape_enlarge_selector));
        // initToolbar must run before getToolbar, and the toolbar must exist before setupToolbar
        // and the controllers below, each of which keeps a reference to it.
        this.toolbarContainer.initToolbar();
        this.toolbar = this.toolbarContainer.getToolbar();
        this.setupToolbar();
        ToolbarItemListener itemListener = new ToolbarItemListener(this);
        this.toolbarContainer.getToolbar().addOnItemClickListener(itemListener);
        this.mainControls = new PlaybackCaptureController(this.fragment, this.toolbar);
        this.playControls = new RecordController(this.fragment, this.toolbar);
        this.captureControls = new PlayPauseController(this.fragment, this.toolbar);
        this.qualityControls = new PlaySpeedController(this.fragment, this.toolbar);
        this.soundControls = new SoundController(this.fragment, this.toolbar);
        this.enlargeControls = new EnlargeController(this.fragment, this.toolbar);
        this.qualityControl = new PlaybackQualityControl(this.fragment, this.toolbar);
    }

    final void setupToolbar() {
        this.toolbarContainer.getToolBarRightControler().setVisibility(View.VISIBLE);
        this.toolbarContainer.getToolBarLeftControler().setVisibility(View.VISIBLE);
        this.toolbarContainer.setBackgroundResource(R.drawable.toolbar_bg);
        // Width example: with the eight portrait items and a maxItemCount of 5, five items are
        // visible, so a 1080-pixel-wide screen gives each item 216 pixels; with a cap of 10 all
        // eight fit at 135 pixels each.
        int toolbarMaxItems = Toolbar.maxItemCount;
        int itemCount = this.portraitItems.size();
        int visibleItems = itemCount > toolbarMaxItems ? toolbarMaxItems : itemCount;
        DisplayMetrics metrics = this.fragment.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Split the screen width evenly among the visible items
        int itemWidth = screenWidth / visibleItems;
        // Only the portrait count sizes the items, and the same width is passed along with both
        // lists.
        this.toolbarContainer.getToolbar().setItems(this.portraitItems, this.landscapeItems, itemWidth);
    }

    /** The title follows the tool in use (null: none). */
    public final void setSelectedItem(ToolbarItemId id) {
        this.fragment.getControlsController().updateTitleForMode(id);
    }

    public final void updateControls(PlayItem playItem) {
        PlayState state = playItem.getState();
        PlayState playingState = PlayState.PLAYING;
        // Record stays selected only for a playing or paused session whose params say it is
        // recording. Java groups the && before the ||, so any other state, or a session that is
        // not recording, clears it.
        if (state != playingState &&
                playItem.getState() != PlayState.PAUSE ||
                !playItem.params.isRecording) {
            this.playControls.setRecordState(playItem, false);
        } else {
            this.playControls.setRecordState(playItem, true);
        }

        SoundController sound = this.soundControls;
        // With sound on for a playing or paused session, the sound tool is shown selected after
        // SoundController.canToggleSound runs for that session.
        if ((playItem.getState() == PlayState.PLAYING ||
                playItem.getState() == PlayState.PAUSE) &&
                playItem.params.soundOn) {
            SoundController.canToggleSound(playItem);
            ToolbarItemId toolbarId = ToolbarItemId.SOUND;
            sound.toolbar.setItemSelected(toolbarId, true);
        } else {
            // Close the sound of every other active session
            for (PlayItem session : sound.fragment.getPlayerController().getPlayItems()) {
                PlayState sessionState = session.getState();
                // The loop covers every session from the player controller, the given one
                // included, and skips sessions whose channelType is 3; each matching session has
                // its surface view passed to PlayerManager.pause.
                if ((sessionState == PlayState.PLAYING ||
                        session.getState() == PlayState.PAUSE) &&
                        session.params.channelType != 3) {
                    PlayerManager playerMgr = PlayerManager.getInstance();
                    playerMgr.pause(session.container.getSurfaceView());
                }
            }
            ToolbarItemId toolbarId = ToolbarItemId.SOUND;
            sound.toolbar.setItemSelected(toolbarId, false);
        }

        // Play/pause, speed and quality controls are refreshed last, each from the same session.
        this.captureControls.onPlayStateChanged(playItem);
        PlaySpeedController qualities = this.qualityControls;
        // Speed is reset first, then the selection is redrawn with no explicit speed (null), and
        // then the tool's alpha is set from the session.
        qualities.resetSpeedOnStop(playItem);
        qualities.updateSpeedSelection(playItem, null);
        qualities.updateSpeedAlpha(playItem);
        PlaybackQualityControl quality = this.qualityControl;
        quality.onChannelChanged(playItem);
    }
}
