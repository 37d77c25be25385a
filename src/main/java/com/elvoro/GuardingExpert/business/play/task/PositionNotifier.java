/*
 * Engine progress callback: it writes the timestamp into the player's PlaybackParams.position and
 * posts a PositionTask. It does neither when positionListener is null, so the stored position only
 * advances while a listener is set.
 */
package com.elvoro.GuardingExpert.business.play.task;

import com.elvoro.GuardingExpert.business.playback.control.player.ProgressCallback;

final class PositionNotifier implements ProgressCallback {
    final BasePlayer player;
    PositionNotifier(BasePlayer player) {
        this.player = player;
    }

    @Override
    public final void onProgress(long timestamp) {
        if (this.player.positionListener != null) {
            this.player.getItemInfo().position = timestamp;
            this.player.handler.post(new PositionTask(this));
        }
    }
}
