/*
 * Drives the grid of live view windows: each PlayItem wraps one PlayItemContainer, and memory
 * channels from MemoryChannelCache record which device channel belongs to which window serial.
 * refreshPages works out the page count from the highest serial and lays the windows out; loadPage
 * then plays the channels on a given page and stops those off it. Starting and stopping only set
 * the REQUEST states and call PlayerManager; PlayStateAdapter moves windows to PLAYING, PLAY_FAIL
 * or IDLE when the player reports back. Type 0 channels resolve through ServiceManager, type 1
 * through EzvizDeviceStore. The host is asked to refresh its controls after each change.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.graphics.PixelFormat;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.business.common.PlayStateListener;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.play.task.ErrorListener;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.data.ezviz.EzvizDeviceStore;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.ChannelBase;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;
import com.elvoro.GuardingExpert.ui.control.base.BaseWindowControl;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;

import java.util.ArrayList;

public final class LiveViewControl extends BaseWindowControl {
    /**
     * Host that supplies the window container, delete button and lock state, and receives page and
     * control refresh calls.
     */
    LiveViewHost fragment;
    /**
     * Has no default here, so it must be assigned before stopWindow or pauseAll runs; it is told
     * of each window stopped or paused.
     */
    WindowStopListener windowStopListener;

    /**
     * Set by refreshPages: true when the new page count differs from the container's screen count.
     * WindowEventAdapter reloads the current page only when it is true.
     */
    boolean hasMorePages = true;

    private PlayStateListener playStateListener;
    private ErrorListener recordStateListener;

    public LiveViewControl(LiveViewHost fragment) {
        super(true);
        this.fragment = fragment;

        // prepareWindows runs first so the container and its children exist before they are read.
        fragment.prepareWindows();
        windowContainer = fragment.getWindowContainer();
        deleteButton = fragment.getDeleteButton();

        // The window list is rebuilt from the container's children, each of which must be a
        // PlayItemContainer, in child order, so a list index equals a window position.
        windows.clear();
        for (int i = 0; i < windowContainer.getChildCount(); i++) {
            PlayItemContainer playItemContainer = (PlayItemContainer) windowContainer.getChildAt(i);
            playItemContainer.reset();
            PlayItem item = new PlayItem(playItemContainer);
            item.container.setVisibility(View.VISIBLE);
            windows.add(item);

            // Only the first window starts selected with serial 0; the others get -1 until
            // refreshPages hands out serials.
            if (i == 0) {
                playItemContainer.getWindowLayout().setViewSelected(true);
                item.container.setWindowSerial(0);
            } else {
                item.container.setWindowSerial(-1);
            }
            item.container.setHavePlayingChannel(false);
        }

        // Both the current and last window mode start from the saved mode, so the single-window
        // toggle in WindowEventAdapter has a mode to go back to.
        windowContainer.setWindowMode(SystemConfig.getInstance()
                .getWindowMode());
        windowContainer.setLastWindowMode(SystemConfig.getInstance()
                .getWindowMode());
        fragment.updateWindowMode(SystemConfig.getInstance().getWindowMode());
        // A locked host passes true, which empties the cached channels before pages are counted.
        fragment.onPagesRefreshed(refreshPages(fragment.isLocked()));

        windowContainer.setOnPageChangeListener(new PageChangeAdapter(this));
        windowContainer.setOnWindowLongClickListener(new WindowEventAdapter(this));

        playStateListener = new PlayStateAdapter(this);
        // This call registers playStateListener with PlayerManager, so play results reach
        // PlayStateAdapter.
        removePlayStateListener();

        for (PlayItem item : windows) {
            item.setActionListener(new WindowActionAdapter(this));
        }

        recordStateListener = new RecordStateAdapter(this);
        PlayerManager.getInstance().setErrorListener(recordStateListener);
    }

    /**
     * The first element seeds the result, so the list must be non-empty; refreshPages checks the
     * size before calling.
     */
    private static int maxValue(ArrayList<Integer> list) {
        int maxValue = list.get(0);
        for (int i : list) {
            maxValue = maxValue < i ? i : maxValue;
        }
        return maxValue;
    }

    /**
     * Shows the recording frame when the window's params are recording; params must be set.
     */
    public static void updateRecordFrame(PlayItem item) {
        item.container.setRecordFrameVisible(item.params.isRecording);
    }

    /**
     * Returns the first window index of the page, which PageChangeAdapter uses as the new
     * selection; while locked it does nothing and returns 0.
     */
    public final int loadPage(int page) {
        int startIndex = 0, endIndex = 0;

        if (fragment.isLocked()) {
            return startIndex;
        }

        // First pass: each busy window is checked against its memory channel, and is replayed when
        // the device or channel object it holds is no longer the one the stores return.
        for (int i = 0; i < windows.size(); i++) {
            if (windows.get(i).getState() == PlayState.IDLE) {
                continue;
            }

            MemoryChannel memChannel = null;

            for (MemoryChannel channel : MemoryChannelCache.getInstance().getChannels()) {
                if (channel.getWindowSerial() == i) {
                    memChannel = channel;
                    break;
                }
            }

            // Window become blank if memory channel become null
            if (memChannel == null) {
                stopWindow(windows.get(i));
                continue;
            }

            DeviceInfo device = null;
            CameraInfo camera = null;
            ChannelEntity deviceChannel = null;
            PlaybackStream cameraStream = null;

            // Type 1 channels resolve only while Ezviz is logged in; otherwise both stay null and
            // the window is skipped below.
            if (memChannel.getType() == 0) {
                device = ServiceManager.getInstance()
                        .getById(memChannel.getDeviceId());
                deviceChannel = device.getChannel(memChannel.getChannelType(), memChannel.getChannelNo());
            } else if (EzvizState.EZVIZ_LOGIN == EzvizManager.getInstance().getState()
                    && memChannel.getType() == 1) {
                camera = EzvizDeviceStore.getInstance().getBySerial(memChannel.getName());
                cameraStream = camera.getStream(memChannel.getChannelNo());
            }

            ChannelBase newDevice = device != null ? device : camera;
            PlaybackParams newParams = deviceChannel != null ? deviceChannel : cameraStream;

            ChannelBase oldChannel = windows.get(i).device;
            PlaybackParams oldParams = windows.get(i).params;

            // A window with no stored params is left alone here.
            if (newParams == null || newDevice == null || oldParams == null) {
                continue;
            }

            // Comparison is by reference, so a store that returns new objects for the same channel
            // causes a replay; recording is stopped first so it does not stay on the old stream.
            if (newParams != oldParams || oldChannel != newDevice) {
                if (oldParams.isRecording) {
                    fragment.stopRecording(windows.get(i));
                }

                playWindow(windows.get(i), memChannel, false);
            }
        }

        // Window serials on the page run from startIndex to endIndex inclusive. With mode 2 (a 2x2
        // grid) and page 1: 1*2*2 = 4 and 2*4-1 = 7.
        startIndex = page * windowContainer.getWindowMode() * windowContainer.getWindowMode();
        endIndex = (page + 1) * (windowContainer.getWindowMode() * windowContainer.getWindowMode()) - 1;
        String s = " page:" + page + ",startIndex:" + startIndex + ",endIndex:" + endIndex;
        // Second pass: channels on the page start unless already playing or requested; channels
        // off the page stop unless idle or already stopping. Each channel's window serial must be
        // a valid index into windows.
        for (int i = 0; i < MemoryChannelCache.getInstance()
                .count(); i++) {
            MemoryChannel memChannel =
                    MemoryChannelCache.getInstance()
                            .getChannels().get(i);
            PlayItem playItem = windows.get(memChannel.getWindowSerial());

            if (startIndex <= memChannel.getWindowSerial() && memChannel.getWindowSerial() <= endIndex) {
                if (playItem.getState() != PlayState.PLAYING
                        && playItem.getState() != PlayState.REQUEST_PLAYING) {
                    s = "LiveViewControl start windowIndex:" + memChannel.getWindowSerial();
                    playWindow(playItem, memChannel, false);
                }
            } else {
                if (playItem.getState() != PlayState.IDLE
                        && playItem.getState() != PlayState.REQUEST_STOPING) {
                    s = "LiveViewControl stop windowIndex:" + memChannel.getWindowSerial();
                    stopWindow(playItem);
                }
            }
        }

        fragment.refreshControls();
        return startIndex;
    }

    /**
     * Recomputes how many pages the grid needs, picks the current page, gives each window its
     * serial and returns the result of layoutWindows, which callers pass to onPagesRefreshed.
     */
    public final int refreshPages(boolean clear) {
        // windowMode is the grid side, so one page holds windowMode*windowMode windows.
        windowMode = windowContainer.getWindowMode();

        int cuurentPageCount = windowContainer.getScreenCount();
        ArrayList<MemoryChannel> memoryChannels =
                MemoryChannelCache.getInstance()
                        .getChannels();
        // With clear set the list is emptied, so the page count falls to 1 and every window is
        // marked as having no channel.
        if (clear) {
            memoryChannels.clear();
        }

        ArrayList<Integer> windowsIndexesWithDevice = new ArrayList<Integer>();
        int windowsWithDeviceSum;
        for (MemoryChannel memChannel : memoryChannels) {
            windowsIndexesWithDevice.add(memChannel.getWindowSerial());
        }

        // Pages needed is (highest serial + 1) divided by the page size, rounded up. With mode 2
        // and serials 0 and 5: 6 windows, 6 % 4 = 2, so 6/4 + 1 = 2 pages. With no channels it
        // stays 1.
        int newestPageCount = 1;
        if (windowsIndexesWithDevice.size() > 0) {
            windowsWithDeviceSum = maxValue(windowsIndexesWithDevice) + 1;
            newestPageCount = windowsWithDeviceSum % (windowMode * windowMode) == 0 ?
                    windowsWithDeviceSum / (windowMode * windowMode) :
                    windowsWithDeviceSum / (windowMode * windowMode) + 1;
        } else {
            windowsWithDeviceSum = 0;
        }


        // An unchanged count means no page was added or dropped; WindowEventAdapter reads this
        // after a delete.
        if (newestPageCount == cuurentPageCount) {
            hasMorePages = false;
        } else {
            hasMorePages = true;
        }

        // The selected window's page stays current while that window lies within the used windows,
        // or when a multi-page count is unchanged; selection 5 in mode 2 gives page 5/4 = 1.
        // Otherwise page 0 is shown and a selection past the first page returns to 0.
        if (getSelectedIndex() < windowsWithDeviceSum
                || newestPageCount != 1 && newestPageCount == cuurentPageCount) {
            windowContainer.setCurrentPage(getSelectedIndex() / (windowMode * windowMode));
        } else {
            windowContainer.setCurrentPage(0);
            if (getSelectedIndex() >= windowMode * windowMode) {
                setSelectedIndex(0);
            }
        }

        // Windows within the needed pages get their own index as serial and are flagged by whether
        // a memory channel names them; windows past them get -1 and no channel.
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (i < windowMode * windowMode * newestPageCount) {
                if (windowsIndexesWithDevice.contains(i)) {
                    playItem.container.setHavePlayingChannel(true);
                    playItem.container.setWindowSerial(i);
                } else {
                    playItem.container.setHavePlayingChannel(false);
                    playItem.container.setWindowSerial(i);
                }
            } else {
                playItem.container.setHavePlayingChannel(false);
                playItem.container.setWindowSerial(-1);
            }
        }

        return layoutWindows(windowContainer, windows);
    }

    /**
     * stop window which is matching memory channel
     */
    public final void stopMatchingWindow(MemoryChannel memChannelTobeStop) {
        ChannelBase device = null;
        PlaybackParams deviceChannel = null;

        // Returns after the first matching window is stopped. With none, the memory channel is
        // removed.
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            // If the device or channel cannot be resolved, every window is skipped and the loop
            // ends with the channel removed.
            if (memChannelTobeStop.getType() == 0) {
                device = ServiceManager.getInstance()
                        .getById(memChannelTobeStop.getDeviceId());
                deviceChannel = device == null ? null : ((DeviceInfo) device).getChannel(memChannelTobeStop.getChannelType(),
                        memChannelTobeStop.getChannelNo());

            } else if (memChannelTobeStop.getType() == 1) {
                device = EzvizDeviceStore.getInstance()
                        .getBySerial(memChannelTobeStop.getName());
                deviceChannel = device == null ? null : ((CameraInfo) device).getStream(memChannelTobeStop.getChannelNo());
            }

            if (device == null || deviceChannel == null) {
                continue;
            }

            // stop the window if it is as same device channel
            if (playItem.getState() != PlayState.IDLE
                    && playItem.device == device && playItem.params == deviceChannel) {
                // The match is by identity with the device and params objects that playWindow
                // stored in the window.
                stopWindow(playItem);
                return;
            }
        }
        MemoryChannelCache.getInstance()
                .removeChannel(memChannelTobeStop);
    }

    /**
     * Only requests the stop: the window goes to REQUEST_STOPING and shows a stopping status, and
     * PlayStateAdapter sets IDLE when the player reports the stop. The window's device and params
     * must be set for the status text.
     */
    public final void stopWindow(PlayItem playItem) {
        // The state changes before the listener and player are called, so loadPage and stopAll see
        // the window as already stopping.
        playItem.setState(PlayState.REQUEST_STOPING);

        windowStopListener.onWindowStop(playItem);
        playItem.container.getAddChannelImageView().setVisibility(View.GONE);
        playItem.container.getRefreshImageView().setVisibility(View.GONE);
        playItem.container.getProgressBar().setVisibility(View.VISIBLE);
        playItem.container.getSurfaceView().setVisibility(View.VISIBLE);
        playItem.container.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
        PlayerManager.getInstance().stopPlay(playItem.container.getSurfaceView());

        WindowInfoHelper.showStatus(playItem, playItem.device.getName(),
                playItem.params.channelName,
                R.string.kStopping, false);
    }

    /**
     * With a memory channel, resolves the device and channel and stores them in the window, even
     * when they come back null; with null, replays what the window already holds. replay shows the
     * loading view instead of the starting status and leaves isPlaying unchanged.
     */
    public final void playWindow(PlayItem playItem, MemoryChannel memChannel, boolean replay) {
        ChannelBase device = null;
        PlaybackParams deviceChannel = null;

        if (memChannel != null) {
            if (memChannel.getType() == 0) {
                device = ServiceManager.getInstance()
                        .getById(memChannel.getDeviceId());
                deviceChannel = device == null ? null : ((DeviceInfo) device).getChannel(memChannel.getChannelType(),
                        memChannel.getChannelNo());
            } else if (EzvizState.EZVIZ_LOGIN == EzvizManager.getInstance().getState()
                    && memChannel.getType() == 1) {
                device = EzvizDeviceStore.getInstance()
                        .getBySerial(memChannel.getName());
                deviceChannel = device == null ? null : ((CameraInfo) device).getStream(memChannel.getChannelNo());
            }
            playItem.device = device;
            playItem.params = deviceChannel;
        } else {
            device = playItem.device;
            deviceChannel = playItem.params;
        }

        // An unresolved device or channel ends the call with only a control refresh, leaving the
        // window's state as it was.
        if (device == null || deviceChannel == null) {
            fragment.refreshControls();
            return;
        }

        // REQUEST_PLAYING stays until PlayStateAdapter receives the player's result.
        playItem.setState(PlayState.REQUEST_PLAYING);

        PlayItemContainer itemView = playItem.container;
        itemView.getProgressBar().setVisibility(View.VISIBLE);
        itemView.getAddChannelImageView().setVisibility(View.GONE);
        itemView.getRefreshImageView().setVisibility(View.GONE);
        itemView.getSurfaceView().setVisibility(View.VISIBLE);
        itemView.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);

        if (replay) {
            WindowInfoHelper.showLoading(playItem);
        } else {
            deviceChannel.isPlaying = true;
            WindowInfoHelper.showStatus(playItem, device.getName(),
                    deviceChannel.channelName, R.string.kStartingLiveView,
                    false);
        }

        // Only DeviceInfo and CameraInfo reach the player. Any other ChannelBase gets the UI
        // state but no start call.
        if (device instanceof DeviceInfo) {
            PlayerManager.getInstance().startPlay(playItem.container.getSurfaceView(), (DeviceInfo) device,
                    (ChannelEntity) deviceChannel);
        } else if (device instanceof CameraInfo) {
            PlayerManager.getInstance().startPlay(playItem.container.getSurfaceView(), (CameraInfo) device,
                    (PlaybackStream) deviceChannel);
        }

        fragment.refreshControls();
    }

    /**
     * A null listener is ignored and the windows keep their current one.
     */
    public final void setWindowSwitchListener(WindowSwitchListener listener) {
        if (listener != null) {
            for (PlayItem item : windows) {
                item.windowSwitchListener = listener;
            }
        }
    }

    /**
     * True when every window is IDLE; windows still requesting a stop count as busy.
     */
    public final boolean isAllIdle() {
        boolean isAllIdle = true;
        for (PlayItem item : windows) {
            if (item.getState() != PlayState.IDLE) {
                isAllIdle = false;
                break;
            }
        }

        return isAllIdle;
    }

    /**
     * Stops every busy window, re-lays out pages, then forces the selection and page back to 0,
     * overriding what refreshPages chose.
     */
    public final void stopAll() {
        for (PlayItem item : windows) {
            if (item.getState() == PlayState.IDLE) {
                continue;
            }
            stopWindow(item);
        }

        // A locked host empties the memory channel cache here.
        fragment.onPagesRefreshed(refreshPages(fragment.isLocked()));

        setSelectedIndex(0);
        windowContainer.setCurrentPage(0);
    }

    /**
     * Stops the players and notifies the listener but keeps each window's state and views; only
     * the player's stop callback changes them.
     */
    public final void pauseAll() {
        for (PlayItem item : windows) {
            if (item.getState() == PlayState.IDLE) {
                continue;
            }

            windowStopListener.onWindowStop(item);
            PlayerManager.getInstance().stopPlay(item.container.getSurfaceView());
        }
    }

    /**
     * Same test as isAllIdle: true only when every window is IDLE.
     */
    public final boolean hasNoActiveWindow() {
        boolean hasNoActiveWindow = true;
        for (PlayItem item : windows) {
            if (item.getState() != PlayState.IDLE) {
                hasNoActiveWindow = false;
                break;
            }
        }

        return hasNoActiveWindow;
    }

    /**
     * Pauses each playing window except those whose channel type is 3.
     */
    public final void pausePlaying() {
        for (PlayItem item : windows) {
            if (item.getState() == PlayState.PLAYING && item.params.channelType != 3) {
                PlayerManager.getInstance().pause(item.container.getSurfaceView());
            }
        }
    }

    @Override
    public final ArrayList<PlayItem> getWindows() {
        return windows;
    }

    /**
     * Registers the listener with PlayerManager; does nothing if none was created.
     */
    public final void removePlayStateListener() {
        if (playStateListener != null) {
            PlayerManager.getInstance().setPlayStateListener(playStateListener);
        }
    }
}
