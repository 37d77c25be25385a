/*
 * Drives the playback screen's quality panel for the current channel. The constructor wires the
 * clear and custom buttons in the portrait panel and in the landscape bar, and registers a toolbar
 * listener that toggles the panel through setVisible. onChannelChanged keeps the toolbar item, the
 * fragment's quality mode and the button highlight in step with the channel's play state and
 * encoded bitrate. Clear switches quality directly through the player controller. Custom opens
 * PlaybackCustomQualityActivity for a result and sets customPending until resetCustomPending is
 * called.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.playback.PlaybackQualityManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.ui.component.AlwaysMarqueeTextView;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.liveview.QualityMode;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackController;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackFragment;

public final class PlaybackQualityControl implements View.OnClickListener {

    private LinearLayout portraitFrame;
    private FrameLayout landscapeFrame;
    private AlwaysMarqueeTextView clearButton;
    private AlwaysMarqueeTextView customButton;
    private AlwaysMarqueeTextView landscapeClearButton;
    private AlwaysMarqueeTextView landscapeCustomButton;

    PlaybackFragment fragment;
    Toolbar toolbar;
    /**
     * Holds the channel the buttons act on. It is set by onChannelChanged and by the toolbar
     * listener, and onClick reads it without a null check, so it must be set before any click.
     */
    PlayItem currentChannel;
    private PlaybackParams channelInfo;

    /**
     * Reflects the last value passed to setVisible.
     */
    private boolean visible = false;

    /**
     * Set when the custom screen is launched. Only resetCustomPending clears it.
     */
    private boolean customPending = false;

    /**
     * The fragment's quality layout and landscape bar must already exist, because buttons are
     * looked up in them immediately. The landscape bar hides its page-split and PTZ frames and
     * shows its quality frame, minus the fluent option.
     */
    public PlaybackQualityControl(PlaybackFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;

        portraitFrame = fragment.getQualityLayout();
        landscapeFrame = fragment.getLandscapeControlBar();

        clearButton = (AlwaysMarqueeTextView) portraitFrame.findViewById(R.id.quality_clear);
        clearButton.setOnClickListener(this);
        customButton = (AlwaysMarqueeTextView) portraitFrame.findViewById(R.id.quality_custom);
        customButton.setOnClickListener(this);

        ((LinearLayout) landscapeFrame.findViewById(R.id.landscape_page_splite_frame)).setVisibility(View.GONE);
        ((LinearLayout) landscapeFrame.findViewById(R.id.landscape_ptz_control_frame)).setVisibility(View.GONE);

        ((LinearLayout) landscapeFrame.findViewById(R.id.landscape_quality_control_frame)).setVisibility(View.VISIBLE);
        landscapeFrame.findViewById(R.id.landscape_quality_fluent).setVisibility(View.GONE);

        landscapeClearButton = (AlwaysMarqueeTextView) landscapeFrame.findViewById(R.id.landscape_quality_clear_tv);
        landscapeClearButton.setOnClickListener(this);
        landscapeCustomButton = (AlwaysMarqueeTextView) landscapeFrame.findViewById(R.id.landscape_quality_custom_tv);
        landscapeCustomButton.setOnClickListener(this);

        QualityMenuListener menuListener = new QualityMenuListener(this);
        this.toolbar.addOnItemClickListener(menuListener);
    }

    /**
     * For a playing or paused channel, highlights clear or custom. A null mode only redraws from
     * the channel's stored mode, while a non-null mode is stored on the channel first. In any
     * other state, it turns off the fragment's quality mode and deselects the toolbar item.
     */
    private void setQualityMode(QualityMode _mode) {
        if (this.currentChannel != null && (this.currentChannel.getState() == PlayState.PLAYING || this.currentChannel.getState() == PlayState.PAUSE)) {
            // All four buttons are reset because setClearSelected and setCustomSelected touch only
            // the current orientation's button.
            clearButton.setSelected(false);
            this.landscapeClearButton.setSelected(false);
            customButton.setSelected(false);
            this.landscapeCustomButton.setSelected(false);

            QualityMode m;
            if (_mode == null) { // update view only...
                m = this.currentChannel.quality;
            } else {
                m = _mode;
                this.currentChannel.quality = m;
            }

            switch (m) {
                case CLEAR:
                    setClearSelected(true);
                    setCustomSelected(false);
                    break;
                case CUSTOM:
                    setClearSelected(false);
                    setCustomSelected(true);
                    break;
            }
        } else {
            this.fragment.setQualityMode(false);
            this.toolbar.setItemSelected(ToolbarItemId.QUALITY, false);
        }
    }

    /**
     * The quality item is disabled only for PlaybackStream params on a CameraInfo device, and
     * enabled for every other channel.
     */
    private void updateQualityItem(PlayItem channel) {
        if (channel.params instanceof PlaybackStream && channel.device instanceof CameraInfo) {
            toolbar.setItemEnabled(ToolbarItemId.QUALITY, false);
        } else {
            toolbar.setItemEnabled(ToolbarItemId.QUALITY, true);
        }
    }

    private void setClearSelected(boolean selected) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            this.landscapeClearButton.setSelected(selected);
        } else {
            clearButton.setSelected(selected);
        }
    }

    private void setCustomSelected(boolean selected) {
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            this.landscapeCustomButton.setSelected(selected);
        } else {
            customButton.setSelected(selected);
        }
    }

    public final void resetCustomPending() {
        this.customPending = false;
    }

	/**
	 * Quality mode is switched off for a channel that is neither playing nor paused, or whose
	 * params are a PlaybackStream. A playing or paused ChannelEntity on a DeviceInfo becomes the
	 * current channel, and custom is highlighted if it has an encoded bitrate, clear otherwise.
	 */
	public final void onChannelChanged(PlayItem channel) {
        if ((channel.getState() != PlayState.PLAYING && channel.getState() != PlayState.PAUSE)||channel.params instanceof PlaybackStream) {
            this.toolbar.setItemSelected(ToolbarItemId.QUALITY, false);
            this.fragment.setQualityMode(false);
        }
        if (channel != null && (channel.getState() == PlayState.PLAYING || channel.getState() == PlayState.PAUSE)) {
            // Quality mode comes back on while the toolbar item is still selected.
            if (this.toolbar.isItemSelected(ToolbarItemId.QUALITY)) {
                this.fragment.setQualityMode(true);
            }
            if (channel.params instanceof ChannelEntity && channel.device instanceof DeviceInfo) {
                this.currentChannel = channel;
                this.channelInfo = channel.params;
                if (visible) {
                    if (this.channelInfo instanceof ChannelEntity) {
                        this.customButton.setEnabled(true);
                        this.landscapeCustomButton.setEnabled(true);
                    } else {
                        this.customButton.setEnabled(false);
                        this.landscapeCustomButton.setEnabled(false);
                    }
                }
                if (((ChannelEntity) this.channelInfo).encodedBitrate != null) {
                    setQualityMode(QualityMode.CUSTOM);
                } else {
                    setQualityMode(QualityMode.CLEAR);
                }
            }
            updateQualityItem(channel);
        } else {
            this.fragment.setQualityMode(false);
            // Closes the panel once the channel stops playing.
            if (visible) {
                setVisible(false);
            }
            updateQualityItem(channel);
        }

    }

	/**
	 * Toggling the panel first ends play-speed mode. Only the current orientation's frame changes
	 * visibility, and the toolbar item and the fragment's quality mode both follow the new value.
	 */
	public final void setVisible(boolean _visible) {
        if(this.fragment.isPlaySpeedMode()){
            this.toolbar.setItemSelected(ToolbarItemId.PLAY_SPEED, false);
            this.fragment.setPlaySpeedMode(false);
        }
        visible = _visible;
        boolean horizontal = CustomApplication.getInstance().getSettingsManager().isLandscape();
        if (visible) {
            if (horizontal) {
                landscapeFrame.setVisibility(View.VISIBLE);
            } else {
                portraitFrame.setVisibility(View.VISIBLE);
            }
        } else {
            if (horizontal) {
                landscapeFrame.setVisibility(View.GONE);
            } else {
                portraitFrame.setVisibility(View.GONE);
            }
        }
        this.toolbar.setItemSelected(ToolbarItemId.QUALITY, visible);
        this.fragment.setQualityMode(visible);
    }

    public final boolean isCustomPending() {
        return customPending;
    }

    /**
     * The portrait and landscape buttons of each kind share one case, whichever orientation was
     * clicked.
     */
    @Override
	public final void onClick(View v) {
        QualityMode mode = this.currentChannel.quality;
        switch (v.getId()) {
            case R.id.landscape_quality_clear_tv:
            case R.id.quality_clear:
                // Clicking clear while already in clear does nothing. Otherwise the switch happens
                // only if the controller allows it, and is followed by a highlight update and a
                // playback refresh.
                if (mode != QualityMode.CLEAR) {
                    this.fragment.getPlayerController();
                    if (PlaybackController.canSwitchQuality(this.currentChannel, (ChannelEntity) this.currentChannel.params, false)) {
                        this.fragment.getPlayerController().changeQuality(this.currentChannel, false);
                        this.setQualityMode(QualityMode.CLEAR);
                        this.fragment.refreshPlayback();
                    }
                }
                break;

            case R.id.landscape_quality_custom_tv:
            case R.id.quality_custom: {
                DeviceInfo device = (DeviceInfo) this.currentChannel.device;
                ChannelEntity channel = (ChannelEntity) this.currentChannel.params;

                // Custom opens only if the manager's state setup succeeds and the device's
                // resolution cache is loaded, because that cache supplies every option the screen
                // lists.
                boolean ok = PlaybackQualityManager.getInstance().initQualityState(device, channel);

                if (ok) ok = device.resolutionCache.loaded;

                if (ok) {
                    // These keys are the ones PlaybackCustomQualityActivity reads to find the
                    // device and the channel again.
                    Intent data = new Intent();
                    data.putExtra("convert_device_db_id", device.getDeviceId());
                    data.putExtra("convert_channel_id", this.currentChannel.params.channelNo);
                    data.putExtra("convert_channel_type", this.currentChannel.params.channelType);

                    data.setClass(this.fragment.getActivity(), PlaybackCustomQualityActivity.class);
                    // The screen's result returns to the fragment under request code 999.
                    this.fragment.startActivityForResult(data, 999);
                    if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
                        this.fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        this.fragment.getActivity().overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
                    }
                    // Set only after the launch has been started.
                    customPending = true;
                } else {
                    // On failure, shows a not-supported status on the channel, then
                    // onChannelChanged syncs the panel again with the channel's current state.
                    WindowInfoHelper.showStatus(this.currentChannel, this.currentChannel.device.getName(), this.currentChannel.params.channelName, R.string.kNetDvrErrorNoSupport, false);
                    this.onChannelChanged(this.currentChannel);
                }

                break;
            }
        }
    }
}
