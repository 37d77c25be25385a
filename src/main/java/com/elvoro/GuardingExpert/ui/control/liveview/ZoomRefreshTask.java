/*
 * Re-lays out the live view windows in their container when the fragment's handler runs it after a
 * zoom change.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class ZoomRefreshTask implements Runnable {
    final ZoomAdapter owner;

    ZoomRefreshTask(ZoomAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.liveViewControl.layoutWindows(owner.fragment.liveViewControl.getContainer(),
                owner.fragment.liveViewControl.getWindows());
    }
}
