/*
 * Play-end callback that calls the owning player's state listener when the listener is set; the
 * port argument is not used.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import org.MediaPlayer.PlayM4.PlayerCallBack;

final class PlayEndCallback implements PlayerCallBack.PlayerPlayEndCB {

    final PlayerBase owner;

    PlayEndCallback(PlayerBase player) {
        owner = player;
    }

    @Override
    public final void onPlayEnd(int port) {
        if (owner.stateListener != null) {
            owner.stateListener.invoke();
        }
    }
}
