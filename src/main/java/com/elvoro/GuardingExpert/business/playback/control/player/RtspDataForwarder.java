/*
 * Forwards RtspClient data callbacks to the owning CasRtspSession's onData with type, bytes and
 * length. Message callbacks are accepted and ignored.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hik.RtspClient.RtspClientCallback;

final class RtspDataForwarder implements RtspClientCallback {
    final CasRtspSession owner;

    RtspDataForwarder(CasRtspSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessageCallBack(int i, int msgType, int arg2, int arg3, int arg4) {
    }

    @Override
    public final void onDataCallBack(int i, int dataType, byte[] data, int dataLen, int arg4,
                                     int arg5, int arg6) {
        owner.onData(dataType, data, dataLen);
    }
}
