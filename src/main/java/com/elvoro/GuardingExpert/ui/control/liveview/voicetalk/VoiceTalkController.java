/*
 * Starts and stops a voice talk for the live view's current play item and keeps the VOICE_TALK
 * item checked on both the portrait and landscape toolbars. VoiceTalkMenuListener reacts to the
 * toolbar tap and either calls startVoiceTalk(int) at once or opens VoiceTalkActivity to pick the
 * mode. startVoiceTalk(int) stores the mode and hands off to the page's VoiceTalkListener, while
 * startVoiceTalk(PlayItem) does the actual start. Each start first stops whatever talk
 * VoiceTalkManager reports as running and releases that device's login.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import java.util.List;

import com.elvoro.GuardingExpert.business.contract.LoginController;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewHost;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class VoiceTalkController {
    public Toolbar toolbar = null;

    public Toolbar landscapeToolbar = null;

    public DeviceInfo device = null;

    public PlayItem playItem = null;

    public VoiceTalkCallback callback = null;

    public VoiceTalkListener listener = null;

    /**
     * Window passed to VoiceTalkManager.start, recomputed on every startVoiceTalk(PlayItem).
     */
    private int windowIndex = 1;

    /**
     * Mode 0 or 1 as chosen for the talk; it is kept until the next startVoiceTalk(int) and also
     * passed to VoiceTalkManager.start.
     */
    private int talkMode = 0;

    LiveViewHost host;

    public VoiceTalkController(LiveViewHost host) {
        this.host = host;

        this.toolbar = host.getToolbar();

        this.landscapeToolbar = host.getFullscreenToolbar();

        // One menu listener is shared by both toolbars, so a tap in either orientation takes the
        // same path.
        VoiceTalkMenuListener listener = new VoiceTalkMenuListener(this);
        toolbar.addOnItemClickListener(listener);
        landscapeToolbar.addOnItemClickListener(listener);
    }

    public final void stopVoiceTalk() {
        // The login is released for the first device whose userId equals the running talk's user
        // id; if none matches, the talk is still stopped.
        if (VoiceTalkManager.getInstance().isRunning()) {
            List<DeviceInfo> allDevices = ServiceManager.getInstance().getAll();
            for (DeviceInfo dev : allDevices)
                if (dev.userId == VoiceTalkManager.getInstance().getUserId()) {
                    DeviceLoginManager.getInstance().releaseLogin(dev);
                    break;
                }
            VoiceTalkManager.getInstance().stop();

            // The callback is told the current play item after the talk stops.
            callback.onPlayItemChanged(playItem);
        }

        // Both toolbars are unchecked even when no talk was running.
        toolbar.setItemChecked(ToolbarItemId.VOICE_TALK, false);
        landscapeToolbar.setItemChecked(ToolbarItemId.VOICE_TALK, false);

    }

    /** A talk on the selected window (0 via the recorder, 1 via the IP camera), through the page's listener. */
    public final void startVoiceTalk(int nvrIpc) {
        talkMode = nvrIpc;
        listener.onVoiceTalkItemSelected(playItem);
    }

    public final void startVoiceTalk(PlayItem item) {
        boolean result = false;
        VoiceTalkCallback cb = callback;
        playItem = item;
        // In mode 1 the talk window is channelTotal + channelBase - channelOffset. For example, 8
        // + 32 - 32 gives window 8. Any other mode uses window 1.
        // 1 means talking through the IP camera channel
        if (1 == talkMode)
            windowIndex = device.digitalChannelCount + playItem.params.channelNo - device.digitalStartChannel;
        else
            windowIndex = 1;

        // Stopping first also unchecks the toolbars, so they end up checked only when this start
        // succeeds.
        stopVoiceTalk();

        if (null != playItem && PlayState.PLAYING == playItem.getState()) {
            // A talk is only attempted when the device's channels start at 1. Otherwise result
            // stays false and the error dialog is shown.
            if (device.startChannel - 1 == 0) {
                LoginController dev = DeviceLoginManager.getInstance();
                // Only a device that DeviceLoginManager already holds is used, with its existing
                // userId as the login id; any other device leaves result false.
                if (DeviceLoginManager.containsDevice(device)) {
                    int loginID = device.userId;
                    result = VoiceTalkManager.getInstance()
                            .start(loginID, windowIndex, talkMode);
                    // A failed start releases the device's login.
                    if (!result)
                        dev.releaseLogin(device);

                    // voiceTalking is what VoiceTalkMenuListener reads to choose between stopping
                    // and starting on the next tap.
                    playItem.voiceTalking = result;
                }
            }
        }

        if (result) {
            toolbar.setItemChecked(ToolbarItemId.VOICE_TALK, true);
            landscapeToolbar.setItemChecked(ToolbarItemId.VOICE_TALK, true);
        } else {
            // On failure the dialog shows the play item's device name, its channel name and the
            // last error from ErrorManager.
            ErrorDialogs.show(
                    playItem,
                    playItem.device.getName(),
                    playItem.params.channelName,
                    ErrorManager.getInstance().getLastError(), true);
        }

        // The callback captured on entry is told the outcome in both cases.
        cb.onTalkStateChanged(result);
    }
}
