/*
 * Forwards each HCNetSDK real-play data callback to the owning RealPlaySession's onData, dropping
 * the play handle.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hikvision.netsdk.RealPlayCallBack;

final class RealPlayCallbackAdapter implements RealPlayCallBack
{
    final RealPlaySession owner;

    RealPlayCallbackAdapter(RealPlaySession owner)
    {
        this.owner = owner;
    }

    @Override
    public final void fRealDataCallBack(int handle, int dataType, byte[] data, int length)
    {
        owner.onData(dataType, data, length);
    }
}
