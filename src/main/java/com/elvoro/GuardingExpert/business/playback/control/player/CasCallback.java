/*
 * Adapts CAS client callbacks to an RtspPlaybackSession. Data packets are forwarded to the
 * player's onData, while type 100 ends playback instead of being forwarded.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hik.CASClient.CASClientCallback;

final class CasCallback implements CASClientCallback {
	final RtspPlaybackSession player;

	CasCallback(RtspPlaybackSession player) {
		this.player = player;
	}

	@Override
	public final void onDataCallBack(int lDataType, int dwChannelID, int type, byte[] data, int size) {
		// data type 100 marks the end of the stream
		if(100 == type) {
			RtspPlaybackSession.signalEndOfData(player);
		} else {
			player.onData(type, data, size);
		}
	}

	/**
	 * Commands and error codes reported by the CAS client are ignored.
	 */
	@Override
	public final void onMessageCallBack(int lCommand, int lUserid, int errorcode, int reserved_para0, int reserved_para1, int reserved_para2) {
	}
}
