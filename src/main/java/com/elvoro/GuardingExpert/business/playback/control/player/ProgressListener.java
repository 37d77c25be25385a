/*
 * Runs once per poll tick. It reads the player's current position, counts ticks on which the
 * position has not moved, and reports the position to the player's data sink.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.elvoro.GuardingExpert.business.util.PollListener;

final class ProgressListener implements PollListener {
	 final RtspPlaybackSession player;

	 ProgressListener(RtspPlaybackSession player) {
		this.player = player;
	}

	@Override
	public final void onTick() {//进度监听，获取当前时间
		// Nothing is counted while the player has ended, is waiting for data, or is not in PLAY.
		if(player.playbackEnded || player.waitingForData) {
			return;
		}

		if(PlayState.PLAY != player.state) {
			return;
		}

		long position = player.getSystemTimeMillis();
		if(-1 == position) {
			return;
		}

		// Each tick with the same position as the last adds one to retryCount; from 100 on,
		// retryStream is called.
		if(player.positionTime == position) {
			player.retryCount++;
			if (player.retryCount >= 100) {
				player.retryStream();
			}
		} else {
			RtspPlaybackSession.resetRetryCount(player);
		}
		// This compares the previous tick's position, stored just below. With an end time of 60000
		// ms, a stored position of 59000 or more signals end of data.
		if(player.positionTime>=player.getConfig().getEndTime().getTimeInMillis()-1000){
			RtspPlaybackSession.signalEndOfData(player);
		}
		player.positionTime = position;

		if(null != player.dataSink) {
			player.dataSink.onProgress(position);
		}
	}
}
