/*
 * Player event sink for a PlaybackQueue: status changes become a StatusNotifyTask and finishes
 * become a TrimQueueTask, both posted to the queue's handler so the queue's listener is called on
 * that thread.
 */
package com.elvoro.GuardingExpert.business.playback.queue;

import com.elvoro.GuardingExpert.business.play.item.PlayerEvents;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;

final class QueueRelay implements PlayerEvents {
    final PlaybackQueue queue;

    QueueRelay(PlaybackQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onPlayerStatusChanged(boolean playing, int status, BasePlayer player) {
        this.queue.handler.post(new StatusNotifyTask(this, playing, status, player));
    }

    @Override
    public final void onPlayerFinished(BasePlayer player) {
        this.queue.handler.post(new TrimQueueTask(this, player));
    }
}
