package com.elvoro.GuardingExpert.business.playback.queue;

import com.elvoro.GuardingExpert.business.play.item.PlayItem;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;

/**
 * Runs on the handler after a player finishes and trims the queue while holding its lock.
 */
final class TrimQueueTask implements Runnable {
    final BasePlayer player;
    final QueueRelay relay;
    TrimQueueTask(QueueRelay relay, BasePlayer player) {
        this.relay = relay;
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackQueue queue = this.relay.queue;
        BasePlayer player = this.player;
        // Listener callbacks below run while the items lock is held, so they must not wait on a
        // thread that needs the queue.
        synchronized (queue.items) {
            if (queue.items.size() <= 0) {
                return;
            }
            // With a single item nothing is waiting: the queue empties and the listener is told so.
            if (queue.items.size() == 1) {
                queue.items.clear();
                if (queue.listener != null) {
                    queue.listener.onQueueEmpty();
                }
            } else {
                // Keep only the most recently queued item
                PlayItem lastItem = queue.items.get(queue.items.size() - 1);
                queue.items.clear();
                queue.items.add(lastItem);
                lastItem.reactivate();
                if (queue.listener != null) {
                    QueueCallback queueCallback = queue.listener;
                    // refresh is skipped when no listener is set; the kept item is reactivated
                    // either way. The listener gets the finished player.
                    lastItem.refresh();
                    queueCallback.onItemChanged(player);
                }
            }
        }
    }
}
