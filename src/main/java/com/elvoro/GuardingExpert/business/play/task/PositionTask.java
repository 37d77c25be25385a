/*
 * Runs on the player's handler and passes the player to positionListener, read at run time.
 */
package com.elvoro.GuardingExpert.business.play.task;

final class PositionTask implements Runnable {
    final PositionNotifier notifier;
    PositionTask(PositionNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        this.notifier.player.positionListener.onPositionChanged(this.notifier.player);
    }
}
