/*
 * Re-arming watchdog with the same timing as PlayCheckTask, but on timeout it reports a stop
 * timeout instead. It also shares the item's checkScheduled flag.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

public final class StopCheckTask implements Runnable {
    final PlayItem owner;

    public StopCheckTask(PlayItem playItem) {
        this.owner = playItem;
    }

    @Override
    public final void run() {
        if (this.owner.active) {
            // Example: activity refreshed 1 s ago gives 1000 < 5000, so the check is re-posted for
            // 5 s later; at 5 s or more the stop-timeout dialog is shown.
            if (System.currentTimeMillis() - this.owner.lastActiveTime < 5000L) {
                CustomApplication.getInstance().getMainHandler().postDelayed(new StopCheckTask(this.owner), 5000);
                return;
            } else {
                ErrorDialogs.onStopCheckTimeout(this.owner, this.owner.channel, this.owner.device);
            }
        }
        // Cleared on every path that does not re-post, so a new check can be scheduled later.
        this.owner.checkScheduled = false;
    }
}
