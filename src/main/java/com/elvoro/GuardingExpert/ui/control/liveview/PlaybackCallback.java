/*
 * Reacts to a stopped window, and ignores a null one. It restarts play when the channel sets
 * needRestart, ends voice talk if the window was talking, and refreshes the record, audio, voice
 * talk and PTZ buttons only for the current item.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class PlaybackCallback implements WindowStopListener {
	final LiveViewFragment fragment;

	PlaybackCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onWindowStopped(LiveViewItem item) {
		if (item != null) {
			if (!(item.channel == null || !item.channel.needRestart)) {
				this.fragment.restartPlay(item);
			}
			if (item.voiceTalking) {
				this.fragment.voiceTalkControl.stopVoiceTalk();
			}
			if (item == this.fragment.liveViewManager.getCurrentItem()) {
				this.fragment.updateRecordButton();
				this.fragment.updateAudioButton();
				this.fragment.updateVoiceTalkButton();
				this.fragment.updatePtzButton();
			}
		}
	}
}
