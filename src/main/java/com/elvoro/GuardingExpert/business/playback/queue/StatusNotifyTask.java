/*
 * Carries one status event, captured when the player reported it. On the queue's handler it passes
 * the event to the queue's listener if one is set at that moment; with no listener the event is
 * dropped, not kept for later.
 */
package com.elvoro.GuardingExpert.business.playback.queue;

import com.elvoro.GuardingExpert.business.play.task.BasePlayer;

final class StatusNotifyTask implements Runnable {
    final BasePlayer player;
    final QueueRelay relay;
    final boolean playing;
    final int status;
    StatusNotifyTask(QueueRelay relay, boolean playing, int status, BasePlayer player) {
        this.relay = relay;
        this.playing = playing;
        this.status = status;
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackQueue queue = this.relay.queue;
        boolean isPlaying = this.playing;
        int playState = this.status;
        BasePlayer player = this.player;
        if (queue.listener != null) {
            queue.listener.onStatusChanged(isPlaying, playState, player);
        }
    }
}
