/*
 * Runs on the player's handler and passes the player to readyListener, read at run time.
 */
package com.elvoro.GuardingExpert.business.play.task;

final class ReadyTask implements Runnable {
    final ReadyNotifier notifier;
    ReadyTask(ReadyNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        this.notifier.player.readyListener.onReady(this.notifier.player);
    }
}
