/*
 * Re-arming watchdog started by PlayItem.setActive for an active item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

public final class PlayCheckTask implements Runnable {
    final PlayItem owner;

    public PlayCheckTask(PlayItem playItem) {
        this.owner = playItem;
    }

    @Override
    public final void run() {
        // An inactive item needs no check; it only gets its flag cleared.
        if (this.owner.active) {
            // Example: activity refreshed at 3 s and a check at 5 s gives 2000 < 5000, so the item
            // is checked again at 10 s; a stale item gets the timeout dialog instead.
            if (System.currentTimeMillis() - this.owner.lastActiveTime < 5000) {
                CustomApplication.getInstance().getMainHandler().postDelayed(new PlayCheckTask(this.owner), 5000L);
                return;
            } else {
                ErrorDialogs.onPlayCheckTimeout(this.owner, this.owner.device, this.owner.params);
            }
        }
        // Reached on every path that does not re-post, so setActive can schedule a fresh check
        // later.
        this.owner.checkScheduled = false;
    }
}
