/*
 * Unregisters the display callback from the player port of the callback's owning PlayerBase by
 * setting it to null.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import org.MediaPlayer.PlayM4.Player;

final class ClearDisplayTask implements Runnable {

    final DisplayCallback owner;

    ClearDisplayTask(DisplayCallback player) {
        owner = player;
    }

    @Override
    public final void run() {
        Player.getInstance().setDisplayCB(owner.owner.port, null);
    }
}
