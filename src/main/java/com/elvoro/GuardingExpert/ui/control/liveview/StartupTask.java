/*
 * Shuts the app down off the UI thread. It may clear the channel cache, waits for the windows to
 * stop, and has the application released on another thread. It then dismisses the loading view and
 * kills the process.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.os.AsyncTask;
import android.os.Process;
import android.os.SystemClock;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;

final class StartupTask extends AsyncTask<Object, Object, Object> {
	final LiveViewFragment fragment;
	/**
	 * Volatile so the polling loop in doInBackground sees the write made on
	 * StartupFinishRunnable's thread.
	 */
	volatile boolean released = false;

	StartupTask(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	protected final Object doInBackground(Object... objArr) {
		int i = 0;
		boolean hasNoActiveWindow = false;
		if (this.fragment.clearCacheOnStart) {
			MemoryChannelCache.getInstance().clearChannels();
		}
		// Polls at most 60 times with 200 ms sleeps, about 12 seconds, and goes on to the release
		// even if windows are still active.
		while (!hasNoActiveWindow && i < 60) {
			i++;
			hasNoActiveWindow = this.fragment.liveViewControl.hasNoActiveWindow();
			if (!hasNoActiveWindow) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		new Thread(new StartupFinishRunnable(this)).start();
		// wait until the application has been released on the other thread
		while (!this.released) {
			SystemClock.sleep(200);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		this.fragment.loadingView.dismiss();
		// The released app can't start again in this process: leaving ends it.
		Process.killProcess(Process.myPid());
	}
}
