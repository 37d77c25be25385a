/*
 * Runs on the player's handler, reads completionListener at run time and passes it the player.
 */
package com.elvoro.GuardingExpert.business.play.task;

final class CompletionTask implements Runnable {
    final CompletionNotifier notifier;
    CompletionTask(CompletionNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        this.notifier.player.completionListener.onCompleted(this.notifier.player);
    }
}
