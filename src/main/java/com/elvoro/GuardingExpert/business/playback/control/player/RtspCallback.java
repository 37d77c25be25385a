/*
 * Adapts RTSP client callbacks to an RtspPlaybackSession. Every data packet goes straight to the
 * player's onData with its type, and message type 256 signals end of data; other messages are
 * dropped.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hik.RtspClient.RtspClientCallback;

final class RtspCallback implements RtspClientCallback {
	final RtspPlaybackSession player;

	RtspCallback(RtspPlaybackSession player) {
		this.player = player;
	}

	@Override
	public final void onDataCallBack(int lPlayHandle, int dataType, byte[] data, int size, int isIFrame, int startCode, int channel) {
		// The I-frame flag, start code and channel are not passed on.
		player.onData(dataType, data, size);
	}

	@Override
	public final void onMessageCallBack(int lPlayHandle, int messageType, int lUserID, int reserved_para, int waitRet) {
		// message 256 is treated as the end of playback
		if (256 == messageType) {
			RtspPlaybackSession.signalEndOfData(player);
		}
	}
}
