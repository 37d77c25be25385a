/*
 * Queue listener called from tasks on the queue's handler: on status changes, on the finished
 * player after a trim, or when the queue empties.
 */
package com.elvoro.GuardingExpert.business.playback.queue;

import com.elvoro.GuardingExpert.business.play.task.BasePlayer;

public interface QueueCallback {
    public void onItemChanged(BasePlayer player);

    public void onStatusChanged(boolean playing, int status, BasePlayer player);

    public void onQueueEmpty();
}
