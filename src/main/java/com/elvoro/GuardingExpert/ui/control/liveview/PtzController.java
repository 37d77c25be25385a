/*
 * Runs PTZ control for the selected live-view channel. It wires the toolbars' PTZ item, the
 * portrait and landscape button bars, a pop frame with focal length, focus, aperture and preset
 * panels, and the channel's arrow and zoom frame back to itself. Each user action becomes a
 * command code. sendPtzCommand wraps that code in a PtzTask and dispatches it as a PTZ event only
 * while the channel plays, and preset commands go through PtzPresetRunnable on a worker thread.
 * Delayed work and results are posted on one Handler, and the static activeCount is shared with
 * DelayedPtzCommand to collapse zoom stops.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.ptz.task.PtzTask;
import com.elvoro.GuardingExpert.business.ptz.task.PtzTaskListener;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.OnArrowActionListener;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.OnZoomActionListener;
import com.elvoro.GuardingExpert.ui.component.PTZPopFrame;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.wheel.NumberPicker;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelAdapter;
import com.elvoro.GuardingExpert.dispatch.DispatchEvent;
import com.elvoro.GuardingExpert.dispatch.EventDispatcher;
import com.elvoro.GuardingExpert.dispatch.EventType;

import java.util.ArrayList;

public final class PtzController implements View.OnClickListener, PtzTaskListener,
		OnArrowActionListener, OnZoomActionListener {

	/**
	 * Number of DelayedPtzCommand instances built but not yet run; being static, it is shared by
	 * every controller.
	 */
	static int activeCount = 0;
	static int sequence = 0;
	/**
	 * Window mode captured by PtzToolbarListener before it forces mode 1; stopPtz writes it back.
	 */
	int savedWindowMode;
	LiveViewHost host;
	PlayStateListener playbackController;
	Toolbar topToolbar;
	Toolbar bottomToolbar;
	/**
	 * Current live-view item, set by setChannel; PtzToolbarListener and stopPtz do nothing while
	 * it is null, and the command paths read its container.
	 */
	PlayItem channel;
	/**
	 * True from the PTZ start in PtzToolbarListener until stopPtz.
	 */
	boolean ptzActive = false;
	/**
	 * Set and cleared through ShowPopRunnable and HidePopRunnable after an auto command finishes,
	 * and cleared by stopPtz; while it is set, arrow, zoom, button and preset actions first send a
	 * stop for code 0.
	 */
	private boolean autoMode = false;
	/**
	 * onClick keeps at most one of these four flags true, because it calls resetPanels, which
	 * clears all four, before opening a panel.
	 */
	private boolean focalLengthOpen = false;
	private boolean focusOpen = false;
	private boolean apertureOpen = false;
	private boolean presetOpen = false;
	private OnToolbarItemClickListener toolbarListener;
	private View.OnTouchListener touchListener;
	private ActionCallback pickerListener;
	/**
	 * Created without a Looper argument, so it posts to the thread that built the controller;
	 * delayed commands, dialogs and auto-mode updates all run there.
	 */
	private Handler handler;
	private LinearLayout portraitPanel;
	private ImageView autoButton;
	private ImageView focalLengthButton;
	private ImageView focusButton;
	private ImageView apertureButton;
	private ImageView presetButton;
	private LinearLayout landscapePanel;
	private ImageButton landscapeAutoButton;
	private ImageButton landscapeFocalLengthButton;
	private ImageButton landscapeFocusButton;
	private ImageButton landscapeApertureButton;
	private ImageButton landscapePresetButton;
	private RelativeLayout popFrame;
	private LinearLayout popPanel;
	private LinearLayout focalLengthFrame;
	private ImageButton focalLengthAddButton;
	private ImageButton focalLengthSubtractButton;
	private LinearLayout focusFrame;
	private ImageButton focusAddButton;
	private ImageButton focusSubtractButton;
	private LinearLayout apertureFrame;
	private ImageButton apertureAddButton;
	private ImageButton apertureSubtractButton;
	private LinearLayout presetFrame;
	/**
	 * Digits of the preset number (hundreds, tens and ones), which onClick and PtzPickerListener
	 * combine as h*100+t*10+o.
	 */
	NumberPicker hundredPicker;
	NumberPicker tenPicker;
	NumberPicker onePicker;
	private Button presetGetButton;
	private Button presetSetButton;
	private Button presetDelButton;

	public PtzController(LiveViewHost liveviewActivity) {
		this.host = liveviewActivity;

		// Init listeners
		toolbarListener = new PtzToolbarListener(this);
		touchListener = new PtzButtonTouchListener(this);
		pickerListener = new PtzPickerListener(this);
		// Handler() needs a Looper on the current thread, so the controller must be constructed on
		// a looper thread such as the UI thread.
		handler = new Handler();

		topToolbar = liveviewActivity.getTopToolbar();
		bottomToolbar = liveviewActivity.getBottomToolbar();
		// One listener serves both toolbars, so the PTZ item behaves the same wherever it is
		// tapped.
		topToolbar.addOnItemClickListener(toolbarListener);
		bottomToolbar.addOnItemClickListener(toolbarListener);

		// Init portrait control panel
		portraitPanel = liveviewActivity.getPortraitPtzBar();
		// Both the portrait and landscape bars are wired here; setPanelVisible and the set*Visible
		// methods pick one by the orientation setting at call time.
		autoButton = (ImageView) portraitPanel
				.findViewById(R.id.ptz_auto);
		autoButton.setOnClickListener(this);
		focalLengthButton = (ImageView) portraitPanel
				.findViewById(R.id.ptz_focal_length);
		focalLengthButton.setOnClickListener(this);
		focusButton = (ImageView) portraitPanel.findViewById(R.id.ptz_focus);
		focusButton.setOnClickListener(this);
		apertureButton = (ImageView) portraitPanel
				.findViewById(R.id.ptz_aperture);
		apertureButton.setOnClickListener(this);
		presetButton = (ImageView) portraitPanel
				.findViewById(R.id.ptz_preset_point);
		presetButton.setOnClickListener(this);

		// Init landscape control panel
		landscapePanel = liveviewActivity.getLandscapePtzBar();
		landscapeAutoButton = (ImageButton) landscapePanel
				.findViewById(R.id.landscape_ptz_auto_img);
		landscapeAutoButton.setOnClickListener(this);
		landscapeFocalLengthButton = (ImageButton) landscapePanel
				.findViewById(R.id.landscape_ptz_focal_length_img);
		landscapeFocalLengthButton.setOnClickListener(this);
		landscapeFocusButton = (ImageButton) landscapePanel
				.findViewById(R.id.landscape_ptz_focus_img);
		landscapeFocusButton.setOnClickListener(this);
		landscapeApertureButton = (ImageButton) landscapePanel
				.findViewById(R.id.landscape_ptz_aperture_img);
		landscapeApertureButton.setOnClickListener(this);
		landscapePresetButton = (ImageButton) landscapePanel
				.findViewById(R.id.landscape_ptz_preset_point_img);
		landscapePresetButton.setOnClickListener(this);

		// Init pop frame
		popFrame = liveviewActivity.getPtzPopLayout();
		popFrame.setOnClickListener(this);
		popPanel = (LinearLayout) popFrame
				.findViewById(R.id.ptz_pop_panel);

		// Init focal length pop panel
		focalLengthFrame = (LinearLayout) popFrame
				.findViewById(R.id.ptz_pop_focal_length_frame);
		focalLengthAddButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_focal_length_add);
		focalLengthSubtractButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_focal_length_subtract);
		// These use touch rather than click listeners, so pressing starts a lens move and
		// releasing stops it through PtzButtonTouchListener.
		focalLengthAddButton.setOnTouchListener(touchListener);
		focalLengthSubtractButton.setOnTouchListener(touchListener);

		// Init focus pop panel
		focusFrame = (LinearLayout) popFrame
				.findViewById(R.id.ptz_pop_focus_frame);
		focusAddButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_focus_add);
		focusSubtractButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_focus_subtract);
		focusAddButton.setOnTouchListener(touchListener);
		focusSubtractButton.setOnTouchListener(touchListener);

		// Init aperture pop panel
		apertureFrame = (LinearLayout) popFrame
				.findViewById(R.id.ptz_pop_aperture_frame);
		apertureAddButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_aperture_add);
		apertureSubtractButton = (ImageButton) popFrame
				.findViewById(R.id.ptz_pop_aperture_subtract);
		apertureAddButton.setOnTouchListener(touchListener);
		apertureSubtractButton.setOnTouchListener(touchListener);

		// Init preset pop panel
		presetFrame = (LinearLayout) popFrame
				.findViewById(R.id.ptz_pop_preset_frame);

		// Init number pickers
		hundredPicker = (NumberPicker) popFrame
				.findViewById(R.id.hundred_picker_view);
		// The hundreds wheel spans 0 to 2 and the other two span 0 to 9, giving raw values up to
		// 299; PtzPickerListener clamps the result into 1 to 256 after each change.
		hundredPicker.setAdapter(new WheelAdapter(0, 2, "%d"));
		hundredPicker.setCyclic(true);
		hundredPicker.addOnChangedCallback(pickerListener);
		tenPicker = (NumberPicker) popFrame
				.findViewById(R.id.ten_picker_view);
		tenPicker.setAdapter(new WheelAdapter(0, 9, "%d"));
		tenPicker.setCyclic(true);
		tenPicker.addOnChangedCallback(pickerListener);
		onePicker = (NumberPicker) popFrame
				.findViewById(R.id.one_picker_view);
		onePicker.setAdapter(new WheelAdapter(0, 9, "%d"));
		onePicker.setCyclic(true);
		onePicker.addOnChangedCallback(pickerListener);

		// Init preset buttons.
		presetGetButton = (Button) popFrame
				.findViewById(R.id.ptz_pop_preset_get);
		// Preset buttons take plain clicks, so each tap sends one preset command from onClick.
		presetGetButton.setOnClickListener(this);
		presetSetButton = (Button) popFrame
				.findViewById(R.id.ptz_pop_preset_set);
		presetSetButton.setOnClickListener(this);
		presetDelButton = (Button) popFrame
				.findViewById(R.id.ptz_pop_preset_del);
		presetDelButton.setOnClickListener(this);
	}

	/**
	 * Maps a view id to the command code sent to PtzTask or ptzPreset; an id not listed here,
	 * including the landscape buttons, yields -1.
	 */
	static int toCommandCode(int id) {
		int cmd = -1;
		switch (id) {
		case R.id.ptz_auto:
			cmd = 0;
			break;
		case R.id.ptz_pop_focal_length_add:
			cmd = 9;
			break;
		case R.id.ptz_pop_focal_length_subtract:
			cmd = 10;
			break;
		case R.id.ptz_pop_focus_add:
			cmd = 11;
			break;
		case R.id.ptz_pop_focus_subtract:
			cmd = 12;
			break;
		case R.id.ptz_pop_aperture_add:
			cmd = 13;
			break;
		case R.id.ptz_pop_aperture_subtract:
			cmd = 14;
			break;
		case R.id.ptz_pop_preset_set:
			cmd = 19;
			break;
		case R.id.ptz_pop_preset_del:
			cmd = 20;
			break;
		case R.id.ptz_pop_preset_get:
			cmd = 21;
			break;
		}
		return cmd;
	}

	public final void setAutoMode(boolean auto) {
		this.autoMode = auto;
	}

	/**
	 * Does nothing unless chl is playing. The task and the overlay updates use this.channel's
	 * container, and every call here passes this.channel, either directly or stored in a delayed
	 * task.
	 */
	void sendPtzCommand(int commandCode, boolean stop, int mode, PlayItem chl) {
		if (PlayState.PLAYING == chl.getState()) {
			PtzTask task = new PtzTask(
					this.channel.container.getSurfaceView(), stop, commandCode,
					mode, this);
			// dispatch takes a list, so the single PTZ event is wrapped in one.
			DispatchEvent evt = new DispatchEvent(EventType.PTZ, false, task);
			ArrayList<DispatchEvent> devts = new ArrayList<DispatchEvent>();
			devts.add(evt);
			EventDispatcher.getInstance().dispatch(devts);

			// After dispatch the overlay is updated locally with the same stop flag: codes 1 to 8
			// drive the direction indicator and codes 9 and 10 the zoom indicator. Code 0 and
			// codes 11 to 14 leave the overlay alone.
			switch (commandCode) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				this.channel.container.updatePtzDirection(stop, commandCode);
				break;
			case 9:
			case 10:
				this.channel.container.updatePtzZoom(stop, commandCode);
			default:
				break;
			}
		}
	}

	@Override
	public void onArrowAction(int action, boolean stop, boolean delayed) {
		int cmdCode = -1;
		if (autoMode) {
			sendPtzCommand(0, true, 4, this.channel);
		}
		switch (action) {
		case 0:
			cmdCode = 4;
			break;
		case 4:
			cmdCode = 3;
			break;
		case 1:
			cmdCode = 8;
			break;
		case 6:
			cmdCode = 1;
			break;
		case 5:
			cmdCode = 5;
			break;
		case 2:
			cmdCode = 2;
			break;
		case 7:
			cmdCode = 7;
			break;
		case 3:
			cmdCode = 6;
		}

		// A delayed arrow is handed to a DeferredPlayTask posted 300 ms later instead of being
		// sent now.
		if (delayed) {
			handler.postDelayed(new DeferredPlayTask(this, cmdCode,
					stop, this.channel), 300L);
		} else {
			sendPtzCommand(cmdCode, stop, 4,
					this.channel);
		}
	}

	/**
	 * Moves a status code onto the handler's thread, since PtzPresetRunnable reports from a worker
	 * thread.
	 */
	void postPresetDisplay(int statusCode) {
		handler.post(new PresetDisplayRunnable(this, statusCode));
	}

	@Override
	public void onZoomAction(boolean zoomIn) {
		if (autoMode) {
			sendPtzCommand(0, true, 3, this.channel);
		}
		// Zoom in and zoom out reuse codes 9 and 10, the same codes as the focal length plus and
		// minus buttons.
		if (zoomIn) {
			sendPtzCommand(9, false,
					3, this.channel);
			schedulePtz(9, this.channel);
		} else {
			sendPtzCommand(10, false,
					3, this.channel);
			schedulePtz(10, this.channel);
		}
	}

	private void schedulePtz(final int commandCode, final PlayItem chl) {
		handler.postDelayed(new DelayedPtzCommand(this, commandCode, chl),
				300L);
	}

	public final boolean isPtzActive() {
		return ptzActive;
	}

	public final void setPlaybackController(PlayStateListener controller) {
		this.playbackController = controller;
	}

	/**
	 * Stores the channel and sets the PTZ toolbar items. A playing ChannelEntity whose channelType
	 * is 3 disables them and gets no arrow or zoom listeners. Any other playing item enables them
	 * and routes its PTZ pop frame to this controller. A null or non-playing item just enables
	 * them.
	 */
	public final void setChannel(PlayItem chl) {
		this.channel = chl;
		if (chl != null && chl.getState() == PlayState.PLAYING) {
			PlaybackParams param = chl.params;
			if (param instanceof ChannelEntity && param.channelType == 3) {
				topToolbar.setItemEnabled(ToolbarItemId.PTZ, false);
				bottomToolbar.setItemEnabled(ToolbarItemId.PTZ, false);
			} else {
				topToolbar.setItemEnabled(ToolbarItemId.PTZ, true);
				bottomToolbar.setItemEnabled(ToolbarItemId.PTZ, true);
				PTZPopFrame popFrame = this.channel.container.getPTZPopFrame();
				popFrame.setOnArrowActionListener(this);
				popFrame.setOnZoomActionListener(this);
			}
		} else {
			topToolbar.setItemEnabled(ToolbarItemId.PTZ, true);
			bottomToolbar.setItemEnabled(ToolbarItemId.PTZ, true);
		}
	}

	/**
	 * Acts only on the bar for the current orientation, which is read on each call, so a show and
	 * its matching hide must happen under the same orientation to reach the same bar.
	 */
	public final void setPanelVisible(boolean visible) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (visible) {
			if (landscape) {
				this.landscapePanel.setVisibility(View.VISIBLE);
			} else {
				this.portraitPanel.setVisibility(View.VISIBLE);
			}
		} else if (landscape) {
			this.landscapePanel.setVisibility(View.GONE);
		} else {
			this.portraitPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks only the auto button for the current orientation; the other button keeps its old
	 * state.
	 */
	public final void setAutoSelected(boolean selected) {
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			this.landscapeAutoButton.setSelected(selected);
		} else {
			this.autoButton.setSelected(selected);
		}
	}

	public final void hidePopFrame() {
		popFrame.setVisibility(View.GONE);
	}

	/**
	 * Undoes PtzToolbarListener's start. It restores the saved window mode only if the container
	 * is still at mode 1, reports onPlayStopped, and hides the channel's PTZ pop frame and the
	 * bar. It then clears auto mode, closes every panel, deselects the toolbar items and
	 * re-enables window touch. Nothing happens while no channel is set.
	 */
	public final void stopPtz() {
		if (this.channel != null) {
			if (this.host.getWindowContainer().getWindowMode() == 1) {
				this.host.getWindowContainer().setWindowMode(savedWindowMode);
			}
			playbackController.onPlayStopped(this.channel);
			ptzActive = false;
			this.channel.container.getPTZPopFrame().setVisibility(View.GONE);
			setPanelVisible(false);
			autoMode = false;
			setAutoSelected(false);
			resetPanels();
			topToolbar.setItemSelected(ToolbarItemId.PTZ, false);
			bottomToolbar.setItemSelected(ToolbarItemId.PTZ, false);
			this.host.getWindowContainer().setIsTouchEnable(true);
		}
	}

	/**
	 * Sets the pop panel's bottom margin in its existing LayoutParams. Portrait uses the portrait
	 * dimension plus half the screen height left below the rows; for example, screenHeight 1920,
	 * windowHeight 600 and 2 rows give (1920 - 1200 + 1) / 2 = 360 extra pixels. Landscape uses
	 * only the landscape dimension.
	 */
	public final void updatePopMargin() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popPanel.getLayoutParams();
		int runtimeWindowMode = CustomApplication.getInstance().getSettingsManager().windowHeight;
		int row = this.host.getRowCount();
		int pixelOfBottomMarginOf2Windows = (CustomApplication.getInstance()
				.getSettingsManager().screenHeight - runtimeWindowMode * row + (row - 1)) / 2;
		int pixelOfPortaitBottomMarginOfPopFrame = (int) this.host.getContext()
				.getResources()
				.getDimension(R.dimen.portrait_pop_frame_bottom_margin);
		int pixelOfLandscapeBottomMarginOfPopFrame = (int) this.host.getContext()
				.getResources()
				.getDimension(R.dimen.landscape_pop_frame_bottom_margin);
		params.bottomMargin = CustomApplication.getInstance()
				.getSettingsManager().isLandscape() ? pixelOfLandscapeBottomMarginOfPopFrame
				: pixelOfPortaitBottomMarginOfPopFrame
						+ pixelOfBottomMarginOf2Windows;
	}

	/**
	 * Closes all four sub-panels, clears their flags and hides the frame; only the current
	 * orientation's buttons are deselected.
	 */
	private void resetPanels() {
		setFocalLengthVisible(false);
		setFocusVisible(false);
		setApertureVisible(false);
		setPresetVisible(false);

		focalLengthOpen = false;
		focusOpen = false;
		apertureOpen = false;
		presetOpen = false;

		hidePopFrame();
	}

	public final int getSavedWindowMode() {
		return this.savedWindowMode;
	}

	public final void setSavedWindowMode(int mode) {
		this.savedWindowMode = mode;
	}

	public final boolean isAutoMode() {
		return autoMode;
	}

	public final boolean isFocalLengthOpen() {
		return focalLengthOpen;
	}

	public final boolean isFocusOpen() {
		return focusOpen;
	}

	public final boolean isApertureOpen() {
		return apertureOpen;
	}

	public final boolean isPresetOpen() {
		return presetOpen;
	}

	/**
	 * Showing a panel also shows the frame, but hiding a panel leaves the frame alone, so callers
	 * hide the frame themselves, as onClick and resetPanels do.
	 */
	public final void setFocalLengthVisible(boolean visible) {
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			focalLengthFrame.setVisibility(View.VISIBLE);
		} else {
			focalLengthFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			this.landscapeFocalLengthButton.setSelected(visible);
		} else {
			this.focalLengthButton.setSelected(visible);
		}
	}

	/**
	 * Same pattern as setFocalLengthVisible, applied to the focus panel.
	 */
	public final void setFocusVisible(boolean visible) {
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			focusFrame.setVisibility(View.VISIBLE);
		} else {
			focusFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			this.landscapeFocusButton.setSelected(visible);
		} else {
			this.focusButton.setSelected(visible);
		}
	}

	/**
	 * Same pattern as setFocalLengthVisible, applied to the aperture panel.
	 */
	public final void setApertureVisible(boolean visible) {
		if (visible) {
			popFrame.setVisibility(View.VISIBLE);
			apertureFrame.setVisibility(View.VISIBLE);
		} else {
			apertureFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			this.landscapeApertureButton.setSelected(visible);
		} else {
			this.apertureButton.setSelected(visible);
		}
	}

	/**
	 * Each opening resets the wheels to 0, 0, 1, which is preset 1, the lowest number onClick
	 * accepts.
	 */
	public final void setPresetVisible(boolean visible) {
		if (visible) {
			hundredPicker.setCurrentItem(0, false);
			tenPicker.setCurrentItem(0, false);
			onePicker.setCurrentItem(1, false);
			popFrame.setVisibility(View.VISIBLE);
			presetFrame.setVisibility(View.VISIBLE);
		} else {
			presetFrame.setVisibility(View.GONE);
		}
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			this.landscapePresetButton.setSelected(visible);
		} else {
			this.presetButton.setSelected(visible);
		}
	}

	/**
	 * Called when a dispatched PTZ command has completed.
	 */
	@Override
	public void onArrowActionFinished(int action, boolean pressed, boolean delayed, int ptzcode) {
		// A finished command that is neither delayed nor pressed has its status code shown through
		// postPresetDisplay.
		if (!delayed && !pressed) {
			postPresetDisplay(ptzcode);
		}
		// For action 0 with delayed set, the auto state follows the result: not pressed turns auto
		// mode and the button on, and pressed turns them off, both through posts to the handler.
		if (action == 0 && delayed) {
			if (!pressed) {
				handler.post(new ShowPopRunnable(this));
			} else {
				handler.post(new HidePopRunnable(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.landscape_ptz_auto_img:
		case R.id.ptz_auto:
			// The auto button sends code 0 with stop equal to the current autoMode, so a second
			// tap stops it; autoMode itself changes later through onArrowActionFinished.
			if (autoMode) {
				sendPtzCommand(0, true, 3, this.channel);
			} else {
				sendPtzCommand(0, false, 3, this.channel);
			}
			break;
		case R.id.landscape_ptz_focal_length_img:
		case R.id.ptz_focal_length:
			// Tapping an open panel's button closes that panel and the frame; tapping a closed one
			// first resets the others, so only this panel shows. The three cases below follow the
			// same pattern.
			if (focalLengthOpen) {
				this.setFocalLengthVisible(false);
				focalLengthOpen = false;
				hidePopFrame();
			} else {
				resetPanels();
				this.setFocalLengthVisible(true);
				focalLengthOpen = true;
			}
			break;
		case R.id.landscape_ptz_focus_img:
		case R.id.ptz_focus:
			if (focusOpen) {
				this.setFocusVisible(false);
				focusOpen = false;
				hidePopFrame();
			} else {
				resetPanels();
				this.setFocusVisible(true);
				focusOpen = true;
			}
			break;
		case R.id.landscape_ptz_aperture_img:
		case R.id.ptz_aperture:
			if (apertureOpen) {
				this.setApertureVisible(false);
				apertureOpen = false;
				hidePopFrame();
			} else {
				resetPanels();
				this.setApertureVisible(true);
				apertureOpen = true;
			}
			break;
		case R.id.landscape_ptz_preset_point_img:
		case R.id.ptz_preset_point:
			if (presetOpen) {
				this.setPresetVisible(false);
				presetOpen = false;
				hidePopFrame();
			} else {
				resetPanels();
				this.setPresetVisible(true);
				presetOpen = true;
			}
			break;
		case R.id.ptz_pop_frame:
			resetPanels();
			break;
		case R.id.ptz_pop_preset_set:
		case R.id.ptz_pop_preset_del:
		case R.id.ptz_pop_preset_get:
			// Example: wheels 1, 2, 8 give preset 128, which is sent; wheels 0, 0, 0 give 0 and
			// wheels 2, 9, 9 give 299, and both of those are rejected with a toast.
			int presetPosition = hundredPicker.getCurrentItem() * 100 + tenPicker.getCurrentItem() * 10
					+ onePicker.getCurrentItem();
			if (presetPosition <= 0 || presetPosition > 256) {
				ToastUtil.show(this.host.getContext(), R.string.kPresetPositionRange);
				return;
			}
			if (this.autoMode) {
				sendPtzCommand(0, true, 3, this.channel);
			}
			int commandCode = PtzController.toCommandCode(v.getId());
			if (PlayState.PLAYING == this.channel.getState()) {
				// The preset call runs on a new thread, and PtzPresetRunnable reports failures
				// back through postPresetDisplay; a channel that is not playing gets no call.
				new Thread(new PtzPresetRunnable(this, commandCode, presetPosition)).start();
			}
			break;
		}
	}

}
