/*
 * Manages playback speed for the selected window through two matching sets of five speed buttons,
 * one per layout container, and the toolbar's speed item. A click on the toolbar item goes to
 * PlaySpeedListener, which stores the window in currentWindow and opens or closes speed mode. All
 * ten buttons share one SpeedClickListener. applySpeed changes the player's speed in single steps
 * and records the level on the window. updateSpeedSelection then shows the chosen level in the
 * button selection and in the toolbar icon. currentWindow is state shared with the listeners, and
 * applySpeed reads it without a null check, so it must already be set.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.liveview.SplitMode;

public final class PlaySpeedController {
    /**
     * Set by PlaySpeedListener on each toolbar click and read by applySpeed. It stays null until
     * the first click on the speed item.
     */
    PlayItem currentWindow;
    PlaybackFragment fragment;
    Toolbar toolbar;
    LinearLayout landscapeDoubleButton;
    LinearLayout landscapeFourfoldButton;
    LinearLayout landscapeHalfButton;
    LinearLayout landscapeOneButton;
    LinearLayout landscapeQuarterButton;
    private LinearLayout portraitControls;
    LinearLayout portraitDoubleButton;
    LinearLayout portraitFourfoldButton;
    LinearLayout portraitHalfButton;
    LinearLayout portraitOneButton;
    LinearLayout portraitQuarterButton;
    private LinearLayout landscapeControls;
    private ImageView landscapeQuarterIcon;
    private ImageView landscapeHalfIcon;
    private ImageView landscapeOneIcon;
    private ImageView landscapeDoubleIcon;
    private ImageView landscapeFourfoldIcon;
    private ImageView portraitQuarterIcon;
    private ImageView portraitHalfIcon;
    private ImageView portraitOneIcon;
    private ImageView portraitDoubleIcon;
    private ImageView portraitFourfoldIcon;

    public PlaySpeedController(PlaybackFragment fragment, Toolbar toolBar) {
        this.fragment = fragment;
        this.toolbar = toolBar;
        this.landscapeControls = fragment.getSpeedLayout();
        this.portraitControls = fragment.getSpeedLandscapeLayout();
        // Both containers use the same child ids, so each speed is looked up once in each
        // container. All ten buttons must be found, or the setOnClickListener calls below throw
        // NullPointerException.
        this.landscapeQuarterButton = (LinearLayout) this.landscapeControls.findViewById(R.id.playback_speed_quarter);
        this.landscapeQuarterIcon = (ImageView) this.landscapeControls.findViewById(R.id.playback_speed_quarter_img);
        this.landscapeHalfButton = (LinearLayout) this.landscapeControls.findViewById(R.id.playback_speed_half);
        this.landscapeHalfIcon = (ImageView) this.landscapeControls.findViewById(R.id.playback_speed_half_img);
        this.landscapeOneButton = (LinearLayout) this.landscapeControls.findViewById(R.id.playback_speed_one);
        this.landscapeOneIcon = (ImageView) this.landscapeControls.findViewById(R.id.playback_speed_one_img);
        this.landscapeDoubleButton = (LinearLayout) this.landscapeControls.findViewById(R.id.playback_speed_double);
        this.landscapeDoubleIcon = (ImageView) this.landscapeControls.findViewById(R.id.playback_speed_double_img);
        this.landscapeFourfoldButton = (LinearLayout) this.landscapeControls.findViewById(R.id.playback_speed_fourfold);
        this.landscapeFourfoldIcon = (ImageView) this.landscapeControls.findViewById(R.id.playback_speed_fourfold_img);
        this.portraitQuarterButton = (LinearLayout) this.portraitControls.findViewById(R.id.playback_speed_quarter);
        this.portraitQuarterIcon = (ImageView) this.portraitControls.findViewById(R.id.playback_speed_quarter_img);
        this.portraitHalfButton = (LinearLayout) this.portraitControls.findViewById(R.id.playback_speed_half);
        this.portraitHalfIcon = (ImageView) this.portraitControls.findViewById(R.id.playback_speed_half_img);
        this.portraitOneButton = (LinearLayout) this.portraitControls.findViewById(R.id.playback_speed_one);
        this.portraitOneIcon = (ImageView) this.portraitControls.findViewById(R.id.playback_speed_one_img);
        this.portraitDoubleButton = (LinearLayout) this.portraitControls.findViewById(R.id.playback_speed_double);
        this.portraitDoubleIcon = (ImageView) this.portraitControls.findViewById(R.id.playback_speed_double_img);
        this.portraitFourfoldButton = (LinearLayout) this.portraitControls.findViewById(R.id.playback_speed_fourfold);
        this.portraitFourfoldIcon = (ImageView) this.portraitControls.findViewById(R.id.playback_speed_fourfold_img);
        // A single toolbar listener handles the speed item, and one SpeedClickListener instance
        // serves all ten speed buttons.
        PlaySpeedListener listener = new PlaySpeedListener(this);
        this.toolbar.addOnItemClickListener(listener);
        SpeedClickListener clickListener = new SpeedClickListener(this);
        this.landscapeQuarterButton.setOnClickListener(clickListener);
        this.landscapeHalfButton.setOnClickListener(clickListener);
        this.landscapeOneButton.setOnClickListener(clickListener);
        this.landscapeDoubleButton.setOnClickListener(clickListener);
        this.landscapeFourfoldButton.setOnClickListener(clickListener);
        this.portraitQuarterButton.setOnClickListener(clickListener);
        this.portraitHalfButton.setOnClickListener(clickListener);
        this.portraitOneButton.setOnClickListener(clickListener);
        this.portraitDoubleButton.setOnClickListener(clickListener);
        this.portraitFourfoldButton.setOnClickListener(clickListener);
    }

    // Steps the player one speed level at a time until it reaches the chosen speed.
    static void applySpeed(PlaySpeedController controller, SplitMode speed) {
        // The number of player steps is the difference between the level indices. For example,
        // going from index 1 to index 3 gives steps = 2, so speedUp is called twice. Going from 3
        // to 0 gives -3, so slowDown is called three times. Equal indices call neither.
        int i = 0;
        SplitMode previous = controller.currentWindow.splitMode;
        // The new level is stored on the window before any player call, and the old value has
        // already been saved in previous to compute the step count.
        controller.currentWindow.splitMode = speed;
        PlayItem item = controller.currentWindow;
        int steps = speed.index - previous.index;
        if (steps < 0) {
            for (; i < -steps; i++) {
                PlayerManager.getInstance().slowDown(item.container.getSurfaceView());
            }
        } else if (steps > 0) {
            for (; i < steps; i++) {
                PlayerManager.getInstance().speedUp(item.container.getSurfaceView());
            }
        }
        // The chosen speed is passed explicitly, so the null fallback in updateSpeedSelection is
        // not used on this path.
        controller.updateSpeedSelection(controller.currentWindow, speed);
    }

    public final void resetSpeedOnStop(PlayItem session) {
        // Speed mode stays open only for a PLAYING session whose params are not a PlaybackStream.
        // Any other case unchecks the toolbar item and turns the mode off.
        if (session.getState() != PlayState.PLAYING || (session.params instanceof PlaybackStream)) {
            this.toolbar.setItemChecked(ToolbarItemId.PLAY_SPEED, false);
            this.fragment.setPlaySpeedMode(false);
        }
    }

    public final void updateSpeedSelection(PlayItem session, SplitMode mode) {
        // For a null session, or one neither PLAYING nor PAUSE, speed mode is turned off and both
        // toolbar icons at index 3 go back to the 1x icon. Both item lists must have at least four
        // entries.
        if (session == null || (session.getState() != PlayState.PLAYING && session.getState() != PlayState.PAUSE)) {
            this.fragment.setPlaySpeedMode(false);
            this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_one_s;
            this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_one_s;
            this.toolbar.setItemChecked(ToolbarItemId.PLAY_SPEED, false);
        } else {
            // All ten icons are cleared first, so at most one speed stays selected in each layout.
            this.landscapeQuarterIcon.setSelected(false);
            this.portraitQuarterIcon.setSelected(false);
            this.landscapeHalfIcon.setSelected(false);
            this.portraitHalfIcon.setSelected(false);
            this.landscapeOneIcon.setSelected(false);
            this.portraitOneIcon.setSelected(false);
            this.landscapeDoubleIcon.setSelected(false);
            this.portraitDoubleIcon.setSelected(false);
            this.landscapeFourfoldIcon.setSelected(false);
            this.portraitFourfoldIcon.setSelected(false);
            // A null mode falls back to the level stored on the session, which lets callers redraw
            // the current selection without knowing it.
            if (mode == null) {
                mode = session.splitMode;
            }
            // Each case selects the matching icon in both layouts and swaps both toolbar icons.
            // Any other mode leaves every button deselected and the toolbar icons as they were.
            switch (mode) {
                case QUARTER:
                    this.landscapeQuarterIcon.setSelected(true);
                    this.portraitQuarterIcon.setSelected(true);
                    this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_quarter_s;
                    this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_quarter_s;
                    break;
                case HALF:
                    this.landscapeHalfIcon.setSelected(true);
                    this.portraitHalfIcon.setSelected(true);
                    this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_half_s;
                    this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_half_s;
                    break;
                case ONE:
                    this.landscapeOneIcon.setSelected(true);
                    this.portraitOneIcon.setSelected(true);
                    this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_one_s;
                    this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_one_s;
                    break;
                case DOUBLE:
                    this.landscapeDoubleIcon.setSelected(true);
                    this.portraitDoubleIcon.setSelected(true);
                    this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_double_s;
                    this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_double_s;
                    break;
                case FOURFOLD:
                    this.landscapeFourfoldIcon.setSelected(true);
                    this.portraitFourfoldIcon.setSelected(true);
                    this.fragment.getToolbarController().portraitItems.get(3).iconRes = R.drawable.playback_speed_fourfold_s;
                    this.fragment.getToolbarController().landscapeItems.get(3).iconRes = R.drawable.fullscreen_playback_speed_fourfold_s;
                    this.landscapeFourfoldIcon.setSelected(true);
                    break;
            }
        }
        // Both branches change toolbar state, so the refresh runs after either one.
        this.toolbar.refresh();
    }

    public final void setPlaySpeedEnabled(boolean enabled) {
        // The quality panel is closed whenever this runs, whether speed mode is being turned on or
        // off.
        if (this.fragment.isQualityMode()) {
            this.toolbar.setItemChecked(ToolbarItemId.QUALITY, false);
            this.fragment.setQualityMode(false);
        }
        this.toolbar.setItemChecked(ToolbarItemId.PLAY_SPEED, enabled);
        this.fragment.setPlaySpeedMode(enabled);
    }

    public final void updateSpeedAlpha(PlayItem session) {
        // The speed item is dimmed to alpha 127 and disabled for a paused session, or for a
        // PlaybackStream session in any state other than IDLE. For example, a PLAYING
        // PlaybackStream window is dimmed but an IDLE one is not. Every other case gets alpha 255
        // and an enabled item.
        if (session.getState() == PlayState.PAUSE || ((session.params instanceof PlaybackStream) && session.getState() != PlayState.IDLE)) {
            this.toolbar.getItem(ToolbarItemId.PLAY_SPEED).getBackground().setAlpha(127);
            this.toolbar.setItemEnabled(ToolbarItemId.PLAY_SPEED, false);
            return;
        }
        this.toolbar.getItem(ToolbarItemId.PLAY_SPEED).getBackground().setAlpha(255);
        this.toolbar.setItemEnabled(ToolbarItemId.PLAY_SPEED, true);
    }
}
