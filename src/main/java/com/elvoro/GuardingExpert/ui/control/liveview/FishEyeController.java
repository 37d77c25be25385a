/*
 * Drives fisheye display for the play item currently shown in live view. setPlayerItem decides
 * whether the toolbar's fisheye item is shown, FishEyeMenuListener opens fisheye and
 * disableFishEye closes it. onClick maps the 180, 360, wide-angle and PTZ buttons to a player
 * fisheye mode chosen from fishEyeType; each button exists in both a portrait and a landscape
 * layout. Selection is kept twice, as four flags here and as the selected state of the buttons,
 * and resetSelection clears both. The menu, arrow and zoom listeners read and write this object's
 * package-private fields directly.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.playback.FishEyeParams;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.fishparam.FishEyeLinearLayout;
import com.elvoro.GuardingExpert.ui.component.fishparam.FishEyeSettings;

public final class FishEyeController
        implements
        View.OnClickListener {
    /**
     * Static, so the package's listeners reach it as FishEyeController.host; each new controller
     * replaces it for all of them.
     */
    static LiveViewHost host;
    boolean fishEyeEnabled = false;
    /**
     * Set by FishEyeMenuListener from FishEyeTypeResolver: 0 or 1 enable the 180 and 360 buttons,
     * 2 enables wide angle, and 3 is refused; onClick uses it to pick the mode it sends.
     */
    int fishEyeType;
    /**
     * Window mode captured when fisheye opens, or given through setWindowMode, and put back by
     * disableFishEye.
     */
    int savedWindowMode;
    PlayItem playerItem;
    /**
     * Taken from the play item's container when fisheye opens or closes; onClick's PTZ case
     * attaches the arrow and zoom listeners to it.
     */
    FishEyeLinearLayout fishEyeView;
    /**
     * Not null-checked: setStateListener must be called before fisheye is opened or closed.
     */
    FishEyeStateListener stateListener;
    //Toolbar menu.
    Toolbar toolbar;
    ImageButton landscapeFisheye180Button;
    ImageButton landscapeFisheye360Button;
    /**
     * Which fisheye view mode is currently selected.
     */
    private boolean selected180 = false;
    private boolean selected360 = false;
    private boolean selectedWideAngle = false;
    private boolean selectedPtz = false;
    private Handler handler;
    private LinearLayout portraitLayout;
    private LinearLayout landscapeLayout;
    private ImageButton landscapePtzButton;
    //Toolbar menu
    Toolbar landscapeToolbar;
    ImageView fisheye180View;
    ImageView fisheye360View;
    ImageView wideAngleView;
    private ImageView ptzView;
    ImageButton landscapeWideAngleButton;

    /**
     * Both layouts must contain all eight button ids, since each lookup result is used at once.
     * One menu listener serves both toolbars, so either toolbar toggles the same state.
     */
    public FishEyeController(LiveViewHost h) {
        host = h;
        handler = new Handler();
        toolbar = host.getToolbar();
        landscapeToolbar = host.getFullscreenToolbar();
        portraitLayout = host.getPortraitLayout();
        fisheye180View = (ImageView) portraitLayout.findViewById(R.id.fisheye_180);
        fisheye180View.setOnClickListener(this);
        fisheye360View = (ImageView) portraitLayout.findViewById(R.id.fisheye_360);
        fisheye360View.setOnClickListener(this);
        wideAngleView = (ImageView) portraitLayout.findViewById(R.id.fisheye_wideangle);
        wideAngleView.setOnClickListener(this);
        ptzView = (ImageView) portraitLayout.findViewById(R.id.fisheye_ptz);
        ptzView.setOnClickListener(this);
        landscapeLayout = host.getLandscapeLayout();
        landscapeFisheye180Button = (ImageButton) landscapeLayout.findViewById(R.id.landscape_fisheye_180_img);
        landscapeFisheye180Button.setOnClickListener(this);
        landscapeFisheye360Button = (ImageButton) landscapeLayout.findViewById(R.id.landscape_fisheye_360_img);
        landscapeFisheye360Button.setOnClickListener(this);
        landscapeWideAngleButton = (ImageButton) landscapeLayout.findViewById(R.id.landscape_fisheye_wideangle_img);
        landscapeWideAngleButton.setOnClickListener(this);
        landscapePtzButton = (ImageButton) landscapeLayout.findViewById(R.id.landscape_fisheye_ptz_img);
        landscapePtzButton.setOnClickListener(this);

        OnToolbarItemClickListener listener = new FishEyeMenuListener(this);
        toolbar.addOnItemClickListener(listener);
        landscapeToolbar.addOnItemClickListener(listener);
    }

    /**
     * Copies the eight tuning fields one by one into a new FishEyeParams. The arrow listener, the
     * zoom listener and the PTZ case of onClick all build what they send to the player through
     * this method.
     */
    static FishEyeParams copyParams(FishEyeSettings s) {
        FishEyeParams params = new FishEyeParams();
        params.wideScale = s.wideScale;
        params.positionY = s.positionY;
        params.color = s.color;
        params.correctType = s.correctType;
        params.zoom = s.zoom;
        params.placeType = s.placeType;
        params.positionX = s.positionX;
        params.updateType = s.updateType;
        return params;
    }

    /**
     * Clears the buttons through the four setters and then the flags. With false, each setter
     * clears both its own button and the twin in the other layout, so after this call all eight
     * buttons show unselected.
     */
    private void resetSelection() {
        this.setFisheye180Selected(false);
        this.setFisheye360Selected(false);
        this.setPtzSelected(false);
        this.setWideAngleSelected(false);
        selected180 = false;
        selected360 = false;
        selectedPtz = false;
        selectedWideAngle = false;
    }

    /**
     * Does nothing without a play item. Otherwise it closes the view, restores the window mode,
     * sends player mode 0 and notifies the listener, then resets the flag, panel, selection,
     * toolbar checks and touch.
     */
    public final void disableFishEye() {
        if (playerItem != null) {
            fishEyeView = playerItem.container.getWindowSurfaceViewBG();
            fishEyeView.setFishEyeOpen(false);
            // savedWindowMode is restored only while the container is still in mode 1; any other
            // current mode is left as it is.
            if (host.getWindowContainer().getWindowMode() == 1) {
                host.getWindowContainer().setWindowMode(savedWindowMode);
            }
            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 0);
            stateListener.onFishEyeStop();
            fishEyeEnabled = false;
            // Hides only the layout of the current orientation.
            this.setLayoutVisible(false);
            this.resetSelection();
            toolbar.setItemChecked(ToolbarItemId.FISHEYE, false);
            landscapeToolbar.setItemChecked(ToolbarItemId.FISHEYE, false);
            host.getWindowContainer().setIsTouchEnable(true);
        }
    }

    /**
     * Overwrites the mode that disableFishEye will restore; opening fisheye overwrites it again.
     */
    public final void setWindowMode(int mode) {
        savedWindowMode = mode;
    }

    /**
     * A missing or non-playing item hides the fisheye item on both toolbars. Otherwise the item is
     * shown for a CameraInfo device, or for ChannelEntity params with channelType 3, which first
     * closes any open fisheye. Every other item hides it without closing.
     */
    public final void setPlayerItem(PlayItem i) {
        // An open fisheye is closed on the item that opened it, before the new item is kept.
        if (i == null || i.getState() != PlayState.PLAYING) {
            toolbar.setItemHidden(ToolbarItemId.FISHEYE, true);
            landscapeToolbar.setItemHidden(ToolbarItemId.FISHEYE, true);
            if (this.fishEyeEnabled) {
                this.disableFishEye();
            }
            this.playerItem = i;
            return;
        }

        // Example: a playing CameraInfo item shows the menu item and leaves an open fisheye
        // running; ChannelEntity params with channelType 2 and a non-CameraInfo device hide it.
        boolean canOpenFishEye = (i.device instanceof CameraInfo);

        if (!canOpenFishEye) {
            PlaybackParams device = i.params;
            // Checks the item's params, not its device field.
            if (device instanceof ChannelEntity && device.channelType == 3) {
                canOpenFishEye = true;
                if (fishEyeEnabled) {
                    disableFishEye();
                }
            }
        }
        this.playerItem = i;
        toolbar.setItemHidden(ToolbarItemId.FISHEYE, !canOpenFishEye);
        landscapeToolbar.setItemHidden(ToolbarItemId.FISHEYE, !canOpenFishEye);
    }

    public final void setStateListener(FishEyeStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Each of the four setters marks the button of the current orientation and clears its twin in
     * the other layout, so at most one of the pair looks selected; the flags are not touched here.
     */
    public final void setFisheye180Selected(boolean isSelect) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            landscapeFisheye180Button.setSelected(isSelect);
            fisheye180View.setSelected(false);
        } else {
            fisheye180View.setSelected(isSelect);
            landscapeFisheye180Button.setSelected(false);
        }
    }

    public final void setFisheye360Selected(boolean isSelect) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            landscapeFisheye360Button.setSelected(isSelect);
            fisheye360View.setSelected(false);
        } else {
            fisheye360View.setSelected(isSelect);
            landscapeFisheye360Button.setSelected(false);
        }
    }

    public final boolean isFishEyeEnabled() {
        return this.fishEyeEnabled;
    }

    public final int getSavedWindowMode() {
        return this.savedWindowMode;
    }

    public final void setWideAngleSelected(boolean isSelect) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            landscapeWideAngleButton.setSelected(isSelect);
            wideAngleView.setSelected(false);
        } else {
            wideAngleView.setSelected(isSelect);
            landscapeWideAngleButton.setSelected(false);
        }
    }

    public final void setPtzSelected(boolean isSelect) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            landscapePtzButton.setSelected(isSelect);
            ptzView.setSelected(false);
        } else {
            ptzView.setSelected(isSelect);
            landscapePtzButton.setSelected(false);
        }
    }

    public final boolean isSelected180() {
        return this.selected180;
    }

    /**
     * Acts on the current orientation's layout only; the other layout keeps its visibility.
     */
    public final void setLayoutVisible(boolean isVisible) {
        boolean isLive = CustomApplication.getInstance().getSettingsManager().isLandscape();
        if (isVisible) {
            if (isLive) {
                landscapeLayout.setVisibility(View.VISIBLE);
            } else {
                portraitLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLive) {
                landscapeLayout.setVisibility(View.GONE);
            } else {
                portraitLayout.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isSelected360() {
        return selected360;
    }

    public final boolean isSelectedWideAngle() {
        return selectedWideAngle;
    }

    public final boolean isSelectedPtz() {
        return selectedPtz;
    }

    /**
     * Ignored unless the play item is playing. Each button toggles: pressing a selected one sends
     * mode 0 and clears it. Pressing another clears all selections first, marks the button and
     * sends a mode chosen by fishEyeType.
     */
    @Override
    public final void onClick(View v) {
        if (playerItem != null &&
                playerItem.getState() == PlayState.PLAYING) {
            switch (v.getId()) {
                case R.id.landscape_fisheye_180_img:
                case R.id.fisheye_180:
                    if (selected180) {
                        PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 0);
                        this.setFisheye180Selected(false);
                        selected180 = false;
                    } else {
                        this.resetSelection();
                        this.setFisheye180Selected(true);
                        selected180 = true;
                        // Type 0 sends 5 and type 1 sends 7; for type 2 the button is marked but
                        // no mode is sent, though the menu listener disables this button for that
                        // type.
                        if (fishEyeType == 0) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 5);
                        } else if (fishEyeType == 1) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 7);
                        }
                    }
                    break;
                case R.id.landscape_fisheye_360_img:
                case R.id.fisheye_360:
                    if (selected360) {
                        PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 0);
                        this.setFisheye360Selected(false);
                        selected360 = false;
                    } else {
                        this.resetSelection();
                        this.setFisheye360Selected(true);
                        selected360 = true;
                        // Type 0 sends 4 and type 1 sends 6.
                        if (fishEyeType == 0) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 4);
                        } else if (fishEyeType == 1) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 6);
                        }
                    }
                    break;
                case R.id.landscape_fisheye_wideangle_img:
                case R.id.fisheye_wideangle:
                    if (selectedWideAngle) {
                        PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 0);
                        this.setWideAngleSelected(false);
                        selectedWideAngle = false;
                    } else {
                        this.resetSelection();
                        this.setWideAngleSelected(true);
                        selectedWideAngle = true;
                        // Only type 2 sends a mode, 8; for types 0 and 1 the menu listener
                        // disables this button.
                        if (fishEyeType == 2) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 8);
                        }
                    }
                    break;
                case R.id.landscape_fisheye_ptz_img:
                case R.id.fisheye_ptz:
                    if (selectedPtz) {
                        PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 0);
                        this.setPtzSelected(false);
                        selectedPtz = false;
                    } else {
                        this.resetSelection();
                        this.setPtzSelected(true);
                        selectedPtz = true;
                        // New arrow and zoom listeners are set on the view each time PTZ is
                        // selected, so later gestures on fishEyeView send params to the current
                        // play item.
                        fishEyeView.setOnFishEyeArrowActionListener(new FishEyeArrowListener(this));
                        fishEyeView.setOnFishEyeZoomActionListener(new FishEyeZoomListener(this));
                        // One PTZ mode per type: type 0 sends 1, type 1 sends 2, type 2 sends 3.
                        if (fishEyeType == 0) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 1);
                        } else if (fishEyeType == 1) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 2);
                        } else if (fishEyeType == 2) {
                            PlayerManager.getInstance().setFishEyeMode(playerItem.container.getSurfaceView(), 3);
                        }
                        // Sends the view's current settings once, right after the mode and before
                        // any arrow or zoom gesture.
                        FishEyeParams params = copyParams(fishEyeView.getSettings());
                        PlayerManager.getInstance().setFishEyeParams(playerItem.container.getSurfaceView(), params);
                    }
                default:
            }
        }
    }
}
