/*
 * Watches for inactivity. A background loop ticks about every 500 ms, and each tick, run on the UI
 * thread, calls the listener once more than 8000 ms have passed since markUpdate was last called.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.os.AsyncTask;

import java.util.Calendar;

public final class IdleWatchTask
        extends
        AsyncTask<Object, Object, Object> {

    private IdleListener idleListener;

    private long lastUpdateTime = 0;

    public IdleWatchTask(IdleListener listener) {
        this.idleListener = listener;
    }

    public final void markUpdate() {
        this.lastUpdateTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Without this, a lastUpdateTime of 0 would make the first tick report idle.
        markUpdate();
        while (!isCancelled()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isCancelled()) {
                break;
            }
            publishProgress();
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        long current = Calendar.getInstance().getTimeInMillis();
        // Fires again on each later tick until markUpdate runs again: marked at 0 ms, ticks near
        // 8500 and 9000 ms both call onIdle.
        if (current - lastUpdateTime > 8000) {
            if (idleListener != null) {
                idleListener.onIdle();
            }
        }
    }
}
