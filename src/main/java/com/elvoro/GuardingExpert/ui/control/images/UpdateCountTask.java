/*
 * Advances the player on a background thread and updates the play counter on the UI thread.
 * playNext must return a Boolean for the cast to succeed. onCountUpdated is always called, and the
 * index text changes only when the result is true.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.os.AsyncTask;

import java.util.Locale;

final class UpdateCountTask extends AsyncTask {
	final LocalPlayActivity activity;

	private UpdateCountTask(LocalPlayActivity activity) {
		this.activity = activity;
	}

	UpdateCountTask(LocalPlayActivity activity, byte unused) {
		this(activity);
	}

	protected final Object doInBackground(Object[] params) {
		return this.activity.player.playNext();
	}

	protected final void onPostExecute(Object result) {
		boolean finish = ((Boolean) result).booleanValue();
		LocalPlayActivity.onCountUpdated(this.activity);
		if (finish) {
			// Both fields are incremented before formatting; playIndex 2 and currentIndex 5
			// display as "3/6".
			String text = String.format(Locale.getDefault(), "%d/%d",
					Integer.valueOf(++this.activity.playIndex),
					Integer.valueOf(++this.activity.currentIndex));
			this.activity.indexTextView.setText(text);
		}
	}
}
