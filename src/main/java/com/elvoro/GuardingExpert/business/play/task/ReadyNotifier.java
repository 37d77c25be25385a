/*
 * Engine ready callback: on invoke it posts a ReadyTask to the player's handler, but only when
 * readyListener is set.
 */
package com.elvoro.GuardingExpert.business.play.task;

import com.elvoro.GuardingExpert.business.playback.control.player.VoidCallback;

final class ReadyNotifier implements VoidCallback {
    final BasePlayer player;
    ReadyNotifier(BasePlayer player) {
        this.player = player;
    }

    @Override
    public final void invoke() {
        if (this.player.readyListener != null) {
            this.player.handler.post(new ReadyTask(this));
        }
    }
}
