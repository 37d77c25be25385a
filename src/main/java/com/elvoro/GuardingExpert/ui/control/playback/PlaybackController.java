/*
 * Owns four playback windows and starts, stops and tracks recording playback in each. A window's
 * channel comes from PlaybackChannelCache by window serial. startPlayback finds the channel object
 * again, a cloud stream by name or a local channel by device id, type and number, and hands it to
 * PlayerManager. PlayerManager reports back through the PlayStateListener methods, and findItem
 * matches each report to a window by its surface view. refresh mirrors the selected window's state
 * to the fragment's toolbar and time bar.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.View;
import android.widget.FrameLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.common.PlayStateListener;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.playback.PlaybackQualityManager;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.cache.PlaybackChannelCache;
import com.elvoro.GuardingExpert.data.ezviz.EzvizDeviceStore;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.ChannelBase;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.PlaybackMemoryChannel;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.base.BaseWindowControl;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItemSelectionListener;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The playback windows: each plays the recordings of the channel that PlaybackChannelCache holds
 * for its serial, from the channel's start time to its end. Leaving the page (setActive false)
 * stops them and keeps their places; coming back plays them on from there.
 */
public final class PlaybackController extends BaseWindowControl implements PlayStateListener {
	/**
	 * Windows are built once, in the constructor, with serials 0 to 3; a cached channel's window
	 * serial must fall in this range.
	 */
	private static final int WINDOW_COUNT = 4;
	final PlaybackFragment fragment;
	private boolean configChanging = false;

	public PlaybackController(PlaybackFragment fragment, FrameLayout windowGroup) {
		super(false);
		this.fragment = fragment;
		windowContainer = new WindowContainer(fragment.getActivity());
		// Only a selection, not a deselection, moves the selected index and refreshes the tools.
		PlayItemSelectionListener selectionListener = new PlayItemSelectionListener() {
			@Override
			public void onSelectionChanged(PlayItem item, boolean isSelected) {
				if (isSelected) {
					setSelectedIndex(item.container.getWindowSerial());
					refresh();
				}
			}
		};
		for (int i = 0; i < WINDOW_COUNT; i++) {
			PlayItemContainer container = new PlayItemContainer(fragment.getActivity());
			windowContainer.addView(container);
			container.reset();
			container.setWindowSerial(i);
			windows.add(new PlayItem(container));
		}
		windowGroup.addView(windowContainer);
		// Window 0 starts selected; the selection listeners are attached only afterwards.
		setSelectedIndex(0);
		for (PlayItem item : windows) {
			item.selectionListener = selectionListener;
		}
		// Player callbacks for any surface arrive here; findItem drops those not on these windows.
		PlayerManager.getInstance().setPlayStateListener(this);
	}

	@Override
	public ArrayList<PlayItem> getWindows() {
		return windows;
	}

	public ArrayList<PlayItem> getPlayItems() {
		return windows;
	}

	public PlayItem getSelectedItem() {
		return getItem();
	}

	public WindowContainer getWindowLayout() {
		return windowContainer;
	}

	public int getWindowMode() {
		return windowContainer.getWindowMode();
	}

	public void relayout(WindowContainer container, int mode) {
		container.setWindowMode(mode);
	}

	/** The windows lay out alike in both orientations; the page moves the bars around them. */
	public void setLandscape(boolean landscape) {
	}

	public void setConfigChanging(boolean changing) {
		configChanging = changing;
	}

	public void refreshLayout() {
		windowContainer.requestLayout();
	}

	/** Shows the selected window's recordings, position and tools. */
	public void refresh() {
		PlayItem item = getSelectedItem();
		fragment.getToolbarController().updateControls(item);
		// With no channel in the window, the time bar gets null instead of records.
		fragment.getTimeBarController().setRecords(item.params == null ? null : item.params.getRecordFiles());
		// The position is shown only once the window has left IDLE.
		if (item.params != null && item.getState() != PlayState.IDLE) {
			fragment.getTimeBarController().updateTime(item.params.position);
		}
	}

	/** Off: every window stops and keeps its place; on: every idle window with a channel plays. */
	public void setActive(boolean active) {
		// While the configuration changes, the windows keep playing as they are.
		if (configChanging) {
			return;
		}
		if (!active) {
			for (PlayItem item : windows) {
				if (item.params != null) {
					// Each window's position is saved as its cached start time before stopping, so
					// setActive(true) plays on from there.
					PlaybackChannelCache.getInstance().updateStartTime(item);
				}
			}
			// false keeps the cached channels, which the next setActive(true) needs.
			stopAll(false);
			return;
		}
		int used = 0;
		for (PlaybackMemoryChannel channel : PlaybackChannelCache.getInstance().getChannels()) {
			// used ends as the highest window serial plus one; channels on windows 0 and 2 give 3.
			used = Math.max(used, channel.getWindowSerial() + 1);
			PlayItem item = windows.get(channel.getWindowSerial());
			// Windows already playing or requested are left alone, so a second call does not
			// restart them.
			if (item.getState() == PlayState.IDLE) {
				startPlayback(item, channel, channel.getStartTime());
			}
		}
		// Mode 2 when any window past the first is used, otherwise mode 1.
		windowContainer.setWindowMode(used > 1 ? 2 : 1);
	}

	/** Plays the channel's recordings in the window from time on; false when it cannot be found. */
	public boolean startPlayback(PlayItem item, PlaybackMemoryChannel channel, long time) {
		ChannelBase device = null;
		PlaybackParams deviceChannel = null;
		// A null channel takes neither branch, leaves deviceChannel null and returns false.
		if (channel != null && channel.getType() == 1) {
			// A cloud camera's stream, by its channel name, while the account is logged in.
			if (EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN) {
				for (CameraInfo camera : EzvizDeviceStore.getInstance().getDeviceList()) {
					for (int no = 1; no <= camera.getChannelCount(); no++) {
						// Every camera and stream is scanned; if several share the name, the last
						// match wins.
						if (camera.getStream(no).channelName.equals(channel.getName())) {
							device = camera;
							deviceChannel = camera.getStream(no);
						}
					}
				}
			}
		} else if (channel != null) {
			DeviceInfo local = ServiceManager.getInstance().getById(channel.getDeviceId());
			device = local;
			// An unknown device id leaves both null, so the call returns false below.
			deviceChannel = local == null ? null : local.getChannel(channel.getChannelType(), channel.getChannelNo());
		}
		if (deviceChannel == null) {
			return false;
		}
		// Whatever played on this surface is stopped before the window takes the new channel.
		PlayerManager.getInstance().stopPlay(item.container.getSurfaceView());
		item.device = device;
		item.params = deviceChannel;
		item.setState(PlayState.REQUEST_PLAYING);
		item.container.getProgressBar().setVisibility(View.VISIBLE);
		item.container.getAddChannelImageView().setVisibility(View.GONE);
		item.container.getRefreshImageView().setVisibility(View.GONE);
		item.container.getSurfaceView().setVisibility(View.VISIBLE);
		// device is not null here, since each branch that sets a non-null deviceChannel also sets
		// device.
		WindowInfoHelper.showStatus(item, device.getName(), deviceChannel.channelName, R.string.kStartingPlayback, false);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(time);
		Calendar end = Calendar.getInstance();
		// Only the start moves with time; the end is always the channel's cached end.
		end.setTimeInMillis(channel.getEndTime());
		// The chosen span's recordings are searched once; a seek or a return plays on within them.
		boolean search = deviceChannel.getRecordFiles().isEmpty();
		// Cloud cameras go to the CameraInfo overload; anything else is taken as a local
		// DeviceInfo and ChannelEntity.
		if (device instanceof CameraInfo) {
			PlayerManager.getInstance().startPlayback(item.container.getSurfaceView(), (CameraInfo) device,
					(PlaybackStream) deviceChannel, start, end, search);
		} else {
			PlayerManager.getInstance().startPlayback(item.container.getSurfaceView(), (DeviceInfo) device,
					(ChannelEntity) deviceChannel, start, end, search);
		}
		return true;
	}

	/** Plays the window's channel again from where it is, e.g. in another quality. */
	public static boolean startItem(PlayItem item, ChannelEntity channel, boolean replay) {
		// PlaybackFragment.instance must be set, as it is dereferenced directly.
		PlaybackController controller = PlaybackFragment.instance.getPlayerController();
		PlaybackMemoryChannel memoryChannel = PlaybackChannelCache.getInstance().findChannel(item);
		// replay resumes at the channel's current position; otherwise playback starts from the
		// cached start time.
		return controller.startPlayback(item, memoryChannel, replay ? channel.position : memoryChannel.getStartTime());
	}

	/** The clear quality can be chosen while the window plays in a custom one. */
	public static boolean canSwitchQuality(PlayItem item, ChannelEntity channel, boolean custom) {
		// For example, PLAYING with custom false also needs encodedBitrate set, while PAUSE with
		// custom true is enough on its own.
		return (item.getState() == PlayState.PLAYING || item.getState() == PlayState.PAUSE)
				&& (custom || channel.encodedBitrate != null);
	}

	/** Back to the clear (recorded) quality: the custom choice is dropped and the window plays again. */
	public void changeQuality(PlayItem item, boolean custom) {
		ChannelEntity channel = (ChannelEntity) item.params;
		if (!custom) {
			PlaybackQualityManager.getInstance().applyQualityConfig(channel, null);
		}
		// Stopping with remove false keeps the cache entry that startItem looks up, and replay
		// true resumes from the current position.
		stopItem(item, false);
		startItem(item, channel, true);
	}

	public void setCustomQualityShowing(boolean showing) {
		if (!showing) {
			// Hiding the custom panel cancels any pending custom choice; showing it changes
			// nothing here.
			fragment.getToolbarController().qualityControl.resetCustomPending();
		}
	}

	public PlayItem findItem(BasePlayer player) {
		for (PlayItem item : windows) {
			// Compared by identity, since each window owns one surface view.
			if (item.container.getSurfaceView() == player.surface) {
				return item;
			}
		}
		return null;
	}

	/** Stops the window (ending its recording first); remove also forgets its channel. */
	public void stopItem(PlayItem item, boolean remove) {
		if (item.params != null && item.params.isRecording) {
			// The record button stays on only if stopRecord reports false.
			fragment.getToolbarController().playControls.setRecordState(item, !PlayerManager.getInstance().stopRecord(item.container.getSurfaceView()));
		}
		if (remove && item.params != null) {
			// This runs before the state check, so even an idle window's channel is forgotten.
			PlaybackChannelCache.getInstance().removeChannel(item);
		}
		if (item.getState() != PlayState.IDLE) {
			// The state is set to IDLE before stopPlay, and a window already idle is not stopped
			// again.
			item.setState(PlayState.IDLE);
			PlayerManager.getInstance().stopPlay(item.container.getSurfaceView());
		}
	}

	public void stopAll(boolean remove) {
		for (PlayItem item : windows) {
			stopItem(item, remove);
		}
	}

	@Override
	public void onPlayStarting(BasePlayer player) {
	}

	@Override
	public void onPlayResult(boolean isStarted, int resultCode, BasePlayer player) {
		PlayItem item = findItem(player);
		// Results for other surfaces are ignored.
		if (item == null) {
			return;
		}
		item.container.getProgressBar().setVisibility(View.GONE);
		if (isStarted) {
			item.setState(PlayState.PLAYING);
			WindowInfoHelper.showChannelInfo(item, player.getItem(), player.getItemInfo());
		} else {
			item.setState(PlayState.PLAY_FAIL);
			WindowInfoHelper.showError(item, player.getItem().getName(), player.getItemInfo().channelName, resultCode, false);
			// A failed window hides its surface view after showing the error.
			item.container.getSurfaceView().setVisibility(View.INVISIBLE);
		}
		// Only the selected window drives the toolbar and time bar, so other windows refresh
		// nothing.
		if (item == getSelectedItem()) {
			refresh();
		}
	}

	@Override
	public void onPlayPaused(BasePlayer player) {
	}

	@Override
	public void onPlayStopped(BasePlayer player) {
		PlayItem item = findItem(player);
		// Not a playback window (the live page's), or one already playing on (a seek, another
		// quality) has its new player's result to come.
		if (item == null || PlayerManager.getInstance().getPlaybackParams(player.surface) != null) {
			return;
		}
		item.setState(PlayState.IDLE);
		item.container.getProgressBar().setVisibility(View.GONE);
		item.container.getSurfaceView().setVisibility(View.INVISIBLE);
		item.container.getWindowInfoText().setText("");
		if (item == getSelectedItem()) {
			refresh();
		}
	}
}
