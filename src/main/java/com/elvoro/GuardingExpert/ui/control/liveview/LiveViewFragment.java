/*
 * Builds the live page and wires one controller per tool to it. The toolbars, LiveViewControl and
 * the controllers are created in onCreateView, every window gets one shared selection listener,
 * and updateSelectedWindow hands the newly selected window to each tool. The fragment is the
 * LiveViewHost the controllers read views from and report to. It also listens for window stops,
 * talks, PTZ, zoom and fish-eye, mostly by rewriting the page line or the stop-all switch. Chosen
 * channels come back in onActivityResult, are stored in MemoryChannelCache by window serial, and
 * the page in view is reloaded.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.util.NetworkUtil;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.QualityPresenter;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.QualityParams;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.business.media.quality.QualityManager;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItem;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkCallback;
import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkController;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The live page: a grid of play windows, paged by the window mode, over a toolbar. An empty
 * window's add button chooses channels (ChannelListActivity); the chosen channels are kept as
 * memory channels and play again when the page comes back.
 */
public class LiveViewFragment extends BaseFragment implements LiveViewHost, WindowStopListener, PlayStopListener,
		EnlargeListener, PlayStateListener, VoiceTalkCallback, FishEyeStateListener {
	/**
	 * Number of windows built in prepareWindows, and the limit on a chosen channel's window
	 * serial: windows 0 to 15.
	 */
	static final int WINDOW_COUNT = 16;
	/**
	 * Request codes that onActivityResult uses to tell which screen returned.
	 */
	static final int REQUEST_CHANNELS = 111;
	static final int REQUEST_VOICE_TALK = 666;
	static final int REQUEST_QUALITY = 555;

	LiveViewControl liveViewControl;
	/**
	 * The fragment itself, seen through its host interface.
	 */
	final LiveViewHost host = this;
	/** Never set here: stopping all keeps the chosen channels. */
	boolean allStopped = false;
	boolean clearCacheOnStart = false;
	final Handler handler = new Handler();
	/**
	 * Stop-all item of the bottom toolbar; it is checked while no window plays.
	 */
	ToolbarMenuItem stopAllSwitch;
	/**
	 * Set once exit begins, and then it blocks any further exit call.
	 */
	ProgressDialog loadingView;
	private RecordController recordController;
	private SoundController soundController;
	EnlargeController enlargeController;
	private QualityPresenter qualityPresenter;
	private PtzController ptzController;
	VoiceTalkController voiceTalkController;
	private FishEyeController fishEyeController;
	private View root;
	private WindowContainer windowContainer;
	private View deleteButton;
	private View toolbarLayout;
	private Toolbar toolbar;
	private Toolbar fullscreenToolbar;
	private TextView pageText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.live_view_fragment, container, false);
		deleteButton = root.findViewById(R.id.live_view_delete);
		pageText = (TextView) root.findViewById(R.id.live_view_page);
		toolbarLayout = root.findViewById(R.id.live_view_toolbar);
		// Both toolbars get the same item list; the fullscreen one starts hidden.
		ArrayList<ToolbarItem> items = new ArrayList<ToolbarItem>(Arrays.asList(
				new ToolbarItem(ToolbarItemId.RECORD, R.string.kRecord),
				new ToolbarItem(ToolbarItemId.SOUND, R.string.kSound),
				new ToolbarItem(ToolbarItemId.ENLARGE, R.string.kDigitalZoom),
				new ToolbarItem(ToolbarItemId.PTZ, R.string.kPtz),
				new ToolbarItem(ToolbarItemId.VOICE_TALK, R.string.kVoiceTalk),
				new ToolbarItem(ToolbarItemId.FISHEYE, R.string.kFishEye),
				new ToolbarItem(ToolbarItemId.QUALITY, R.string.kImageQuality),
				new ToolbarItem(ToolbarItemId.STOP_ALL, R.string.kStopAll)));
		toolbar = new Toolbar(getActivity());
		toolbar.setItems(items);
		fullscreenToolbar = new Toolbar(getActivity());
		fullscreenToolbar.setItems(items);
		fullscreenToolbar.setVisibility(View.GONE);
		((FrameLayout) toolbarLayout).addView(toolbar);
		((FrameLayout) toolbarLayout).addView(fullscreenToolbar);
		stopAllSwitch = toolbar.getItem(ToolbarItemId.STOP_ALL);

		// Setting windowStopListener lets onWindowStop end a window's recording before the window
		// stops.
		liveViewControl = new LiveViewControl(this);
		liveViewControl.windowStopListener = this;
		// One listener serves all windows. Only a gain of selection acts, so a window losing
		// selection changes nothing and the tools follow the new window just once.
		PlayItemSelectionListener selectionListener = new PlayItemSelectionListener() {
			@Override
			public void onSelectionChanged(PlayItem selected, boolean isSelected) {
				if (isSelected) {
					liveViewControl.setSelectedIndex(selected.container.getWindowSerial());
					updateSelectedWindow(selected);
				}
			}
		};
		for (PlayItem item : liveViewControl.getWindows()) {
			item.selectionListener = selectionListener;
		}
		recordController = new RecordController(this);
		recordController.recordListener = this;
		soundController = new SoundController(this);
		soundController.soundHandler = new PlayPauseAdapter(this);
		enlargeController = new EnlargeController(this);
		enlargeController.enlargeListener = this;
		ptzController = new PtzController(this);
		ptzController.setPlaybackController(this);
		voiceTalkController = new VoiceTalkController(this);
		voiceTalkController.callback = this;
		// The qualified name picks this package's VoiceTalkCallback class, not the voicetalk
		// package's interface of the same simple name that the fragment implements.
		voiceTalkController.listener = new com.elvoro.GuardingExpert.ui.control.liveview.VoiceTalkCallback(this);
		VoiceTalkManager.getInstance().setCallback(new IntercomExceptionCallback(this));
		fishEyeController = new FishEyeController(this);
		fishEyeController.setStateListener(this);
		qualityPresenter = new QualityPresenter(this);
		qualityPresenter.setCallback(new ImageQualityCallback(this));
		StopAllController stopAllController = new StopAllController(this);
		stopAllController.stopAllHandler = new FullscreenStopAdapter(this);
		// The tools first take the selected window, then the current page's windows load their
		// channels.
		updateSelectedWindow(liveViewControl.getItem());
		liveViewControl.loadPage(windowContainer.getCurrentPage());
		return root;
	}

	@Override
	public void onDestroyView() {
		// The player manager's listener is cleared before the windows pause, so it no longer
		// refers to this page once its views go.
		PlayerManager.getInstance().setPlayStateListener(null);
		liveViewControl.pauseAll();
		super.onDestroyView();
	}

	/**
	 * Leaving the main screen, once: the windows stop, StartupTask releases the app's SDKs after
	 * them and ends the process, and the screen closes when its loading view goes.
	 */
	public void exit() {
		if (loadingView != null) {
			return;
		}
		// The activity finishes only when this dialog is dismissed, so whatever dismisses it
		// closes the screen.
		loadingView = ProgressDialog.show(getActivity(), null, getString(R.string.kLoading));
		loadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		liveViewControl.pauseAll();
		new StartupTask(this).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Quality is handled first and returns whatever the result code is; applyCustomQuality
		// deals with a missing result.
		if (requestCode == REQUEST_QUALITY) {
			applyCustomQuality(data);
			return;
		}
		// A talk starts in the mode sent back, which is 0 when the extra is absent. The code then
		// reaches the check below and returns there, because its request code is not
		// REQUEST_CHANNELS.
		if (requestCode == REQUEST_VOICE_TALK && resultCode == Activity.RESULT_OK && data != null) {
			voiceTalkController.startVoiceTalk(data.getIntExtra("is_voicetalk_via_ipc", 0));
		}
		if (requestCode != REQUEST_CHANNELS || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The arrays run in parallel: index i of each describes one chosen channel. types and
		// numbers must be at least as long as deviceIds.
		long[] deviceIds = data.getLongArrayExtra("device_ids");
		int[] types = data.getIntArrayExtra("channel_types");
		int[] numbers = data.getIntArrayExtra("channel_nos");
		String[] serials = data.getStringArrayExtra("serials");
		// Placement starts at the window whose add button was pressed.
		int window = data.getIntExtra("selected_window_index", 0);
		// Windows already taken by stored memory channels.
		ArrayList<Integer> used = new ArrayList<Integer>();
		for (MemoryChannel channel : MemoryChannelCache.getInstance().getChannels()) {
			used.add(channel.getWindowSerial());
		}
		// Each channel takes the first free window at or after the current one. With windows 0, 1
		// and 3 taken and a start at 0, two channels go to windows 2 and 4. Once window 16 is
		// reached, the rest are dropped.
		for (int i = 0; i < deviceIds.length; i++) {
			while (used.contains(window)) {
				window++;
			}
			if (window >= WINDOW_COUNT) {
				break;
			}
			MemoryChannel channel = new MemoryChannel();
			channel.setDeviceId(deviceIds[i]);
			channel.setChannelType(types[i]);
			channel.setChannelNo(numbers[i]);
			// A serial, when sent, gives the channel type 1 and that serial as its name.
			if (serials != null && serials[i] != null) {
				channel.setType(1);
				channel.setName(serials[i]);
			}
			channel.setWindowSerial(window);
			// A window is marked used only if the cache took the channel; after a refusal the next
			// channel tries the same window.
			if (MemoryChannelCache.getInstance().addChannel(channel)) {
				used.add(window);
			}
		}
		// Pages are counted again for the new channels, then the page in view reloads so they
		// start.
		onPagesRefreshed(liveViewControl.refreshPages(isLocked()));
		liveViewControl.loadPage(windowContainer.getCurrentPage());
	}

	@Override
	public Context getContext() {
		// Answers with the hosting activity, the same as getHostContext.
		return getHostContext();
	}

	@Override
	public Fragment getHostFragment() {
		return this;
	}

	@Override
	public void prepareWindows() {
		// All 16 windows are built up front. The container is inserted at index 0, so it is drawn
		// beneath the other views of the windows layout.
		windowContainer = new WindowContainer(getActivity());
		for (int i = 0; i < WINDOW_COUNT; i++) {
			windowContainer.addView(new PlayItemContainer(getActivity()));
		}
		((ViewGroup) root.findViewById(R.id.live_view_windows)).addView(windowContainer, 0);
	}

	@Override
	public WindowContainer getWindowContainer() {
		return windowContainer;
	}

	@Override
	public View getDeleteButton() {
		return deleteButton;
	}

	@Override
	public View getToolbarLayout() {
		return toolbarLayout;
	}

	@Override
	public LinearLayout getPortraitPtzBar() {
		// These bar getters look the view up on each call; nothing is cached.
		return (LinearLayout) root.findViewById(R.id.live_view_ptz_bar);
	}

	@Override
	public LinearLayout getLandscapePtzBar() {
		return (LinearLayout) root.findViewById(R.id.live_view_landscape_ptz_bar);
	}

	@Override
	public RelativeLayout getPtzPopLayout() {
		return (RelativeLayout) root.findViewById(R.id.ptz_pop_frame);
	}

	@Override
	public LinearLayout getPortraitLayout() {
		return (LinearLayout) root.findViewById(R.id.live_view_fisheye_bar);
	}

	@Override
	public LinearLayout getLandscapeLayout() {
		return (LinearLayout) root.findViewById(R.id.live_view_landscape_fisheye_bar);
	}

	@Override
	public int getRowCount() {
		// The container's window mode is given as the row count.
		return windowContainer.getWindowMode();
	}

	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public Toolbar getFullscreenToolbar() {
		return fullscreenToolbar;
	}

	@Override
	public Toolbar getTopToolbar() {
		// Top means the fullscreen toolbar and bottom the normal one, and EnlargeController marks
		// its item on both.
		return fullscreenToolbar;
	}

	@Override
	public Toolbar getBottomToolbar() {
		return toolbar;
	}

	@Override
	public boolean isLocked() {
		// Locked simply follows allStopped.
		return allStopped;
	}

	@Override
	public boolean isAnyPlaying() {
		// Something plays as long as not every window is idle.
		return !liveViewControl.isAllIdle();
	}

	/**
	 * The custom quality chosen (its confirm sends it with a cancelled result; back sends none):
	 * the device encodes the selected window's stream so, and the window plays that stream.
	 */
	private void applyCustomQuality(Intent data) {
		// The pending custom request is cleared before any check, so a back press, which brings
		// null data, also ends it.
		qualityPresenter.clearCustomPending();
		PlayItem item = liveViewControl.getItem();
		// Only a window whose params are a ChannelEntity can take a new quality; any other window
		// is left as it is.
		if (data == null || !(item.params instanceof ChannelEntity)) {
			return;
		}
		QualityParams quality = (QualityParams) data.getSerializableExtra("show_channel_compress");
		// If the device takes the settings, the window replays on the new stream; if not, its
		// status line shows the failure with the device and channel names.
		if (QualityManager.getInstance().applyCustomQuality((DeviceInfo) item.device, (ChannelEntity) item.params, quality)) {
			replay(item);
		} else {
			WindowInfoHelper.showStatus(item, item.device.getName(), item.params.channelName, R.string.kModifyQualityFail, false);
		}
	}

	/** Plays the window's channel again, as after a change of its stream. */
	void replay(PlayItem item) {
		PlayerManager.getInstance().stopPlay(item.container.getSurfaceView());
		liveViewControl.playWindow(item, null, true);
	}

	/** The page line shows the page numbers, or a tool's title while the tool is open. */
	void updateTitleBar(boolean pages, int title) {
		if (pages) {
			showPage();
		} else {
			pageText.setText(title);
		}
	}

	@Override
	public LinearLayout getPortraitQualityPanel() {
		return (LinearLayout) root.findViewById(R.id.live_view_quality_bar);
	}

	@Override
	public LinearLayout getLandscapeQualityPanel() {
		return (LinearLayout) root.findViewById(R.id.live_view_landscape_quality_bar);
	}

	@Override
	public int getOnlineState() {
		return NetworkUtil.isNetworkConnected() ? 1 : 0;
	}

	private void showPage() {
		// The container counts pages from 0 and the line shows them from 1, so page 0 of 3 reads
		// "1/3".
		pageText.setText((windowContainer.getCurrentPage() + 1) + "/" + windowContainer.getScreenCount());
	}

	@Override
	public void updateWindowMode(int mode) {
		showPage();
	}

	@Override
	public void onWindowModeSwitched() {
		showPage();
	}

	@Override
	public void onPagesRefreshed(int pageCount) {
		showPage();
	}

	@Override
	public void onPageSelected(int index) {
		showPage();
	}

	@Override
	public void showDeleteArea() {
		deleteButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDeleteArea() {
		deleteButton.setVisibility(View.GONE);
	}

	@Override
	public void setDeleteMode(boolean deleteMode) {
		// In delete mode the toolbar is GONE, so it frees its space for the delete area.
		toolbarLayout.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
	}

	@Override
	public void stopRecording(PlayItem item) {
		// The player stops recording before the flag clears, so the record frame is redrawn from
		// the new flag.
		PlayerManager.getInstance().stopRecord(item.container.getSurfaceView());
		item.params.isRecording = false;
		LiveViewControl.updateRecordFrame(item);
	}

	/** A window about to stop ends its recording first. */
	@Override
	public void onWindowStop(PlayItem item) {
		// An empty window has null params and is skipped.
		if (item.params != null && item.params.isRecording) {
			stopRecording(item);
		}
	}

	@Override
	public void refreshControls() {
		// The switch is checked exactly while no window plays.
		stopAllSwitch.setChecked(!isAnyPlaying());
	}

	@Override
	public void refreshToolbarItems() {
		refreshControls();
	}

	@Override
	public void onPlaySucceeded() {
		refreshControls();
	}

	/** The record and sound tools act on the selected window. */
	@Override
	public void updateSelectedWindow(PlayItem item) {
		// Every tool is pointed at the new window. Voice talk gets a device only when the window's
		// device is a DeviceInfo, and null otherwise.
		recordController.playItem = item;
		soundController.setPlayItem(item);
		enlargeController.setPlayItem(item);
		ptzController.setChannel(item);
		fishEyeController.setPlayerItem(item);
		voiceTalkController.playItem = item;
		qualityPresenter.onItemChanged(item);
		voiceTalkController.device = item.device instanceof DeviceInfo ? (DeviceInfo) item.device : null;
		refreshControls();
	}

	/** A talk ended: the window's sound tool shows its state again. */
	@Override
	public void onPlayItemChanged(PlayItem item) {
		soundController.setPlayItem(item);
	}

	/** While a talk runs, the windows are silent. */
	@Override
	public void onTalkStateChanged(boolean enabled) {
		// Only the start of a talk acts here; nothing resumes the windows when it ends.
		if (enabled) {
			liveViewControl.pausePlaying();
		}
	}

	@Override
	public void onFishEyeStart() {
		// While a tool runs, the page line shows its title; its stop brings the page numbers back.
		pageText.setText(R.string.kFishEye);
	}

	@Override
	public void onFishEyeStop() {
		showPage();
	}

	/** PTZ started on the window. */
	@Override
	public void onPlayStarted(PlayItem item) {
		pageText.setText(R.string.kPtz);
	}

	/** PTZ ended on the window. */
	@Override
	public void onPlayStopped(PlayItem item) {
		showPage();
	}

	@Override
	public void onEnlargeStarted() {
		pageText.setText(R.string.kDigitalZooming);
	}

	/** A record toggle shows or hides the window's record frame. */
	@Override
	public void onPlayStopRequested(PlayItem item) {
		LiveViewControl.updateRecordFrame(item);
	}

	@Override
	public void onWindowStopped() {
		refreshControls();
	}

	@Override
	public void onSelectedWindowStopped() {
		refreshControls();
	}

	@Override
	public void updateStopAllState(boolean isPlaying) {
		// The switch follows the caller's play state instead of being worked out again.
		stopAllSwitch.setChecked(!isPlaying);
	}
}
