/*
 * Bridges CASClient callbacks to a CasRtspSession: each data callback hands its type, bytes and
 * length to the owner's onData, dropping the handle and channel, while message callbacks do
 * nothing.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hik.CASClient.CASClientCallback;

final class CasCallbackAdapter implements CASClientCallback
{
    final CasRtspSession owner;

    CasCallbackAdapter(CasRtspSession owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDataCallBack(int handle, int channel, int dataType, byte[] data, int length)
    {
        owner.onData(dataType, data, length);
    }

    @Override
    public final void onMessageCallBack(int handle, int channel, int messageType, int param1, int param2, int param3)
    {
    }
}
