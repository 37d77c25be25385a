/*
 * When playback completes, it rewinds the MediaPlayer to position 0. The stored CaptureActivity is
 * not used.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.media.MediaPlayer;

final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity act;

	LoopCompletionListener(CaptureActivity act) {
		this.act = act;
	}

	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
