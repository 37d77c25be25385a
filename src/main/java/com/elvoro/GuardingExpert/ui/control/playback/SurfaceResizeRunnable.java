/*
 * Posted task that re-lays out the fragment's player windows. It passes the current window layout
 * and window mode, both read when it runs.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

final class SurfaceResizeRunnable implements Runnable {
    final SurfaceSizeListener listener;

    SurfaceResizeRunnable(SurfaceSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.playerController.relayout(this.listener.fragment.playerController.getWindowLayout(),
                this.listener.fragment.playerController.getWindowMode());
    }
}
