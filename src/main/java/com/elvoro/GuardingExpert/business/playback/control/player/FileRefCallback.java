/*
 * Receives the Player file-reference callback for a PlayerSession; onFileRefDone gets the result
 * code and does nothing with it.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import org.MediaPlayer.PlayM4.PlayerCallBack;

final class FileRefCallback implements PlayerCallBack.PlayerFileRefCB
{
    final PlayerSession owner;

    FileRefCallback(PlayerSession owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onFileRefDone(int result)
    {
    }
}
