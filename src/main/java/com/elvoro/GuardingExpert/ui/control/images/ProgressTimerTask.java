/*
 * Polls playback progress by publishing an update every 200 ms until cancelled. Each update calls
 * the activity's onProgressUpdated on the UI thread.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.os.AsyncTask;

final class ProgressTimerTask extends AsyncTask {
	final LocalPlayActivity activity;

	private ProgressTimerTask(LocalPlayActivity activity) {
		this.activity = activity;
	}

	ProgressTimerTask(LocalPlayActivity activity, byte unused) {
		this(activity);
	}

	private Void pollProgress() {
		while (!isCancelled()) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
			}
			// Checking after the sleep means no update is published once cancellation is seen.
			if (isCancelled()) {
				break;
			}
			publishProgress(new Void[0]);
		}
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return pollProgress();
	}

	protected final void onProgressUpdate(Object[] params) {
		LocalPlayActivity.onProgressUpdated(this.activity);
	}
}
