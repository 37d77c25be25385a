/*
 * Runs on the player's handler and passes the player to errorListener, read at run time.
 */
package com.elvoro.GuardingExpert.business.play.task;

final class SourceTask implements Runnable {
    final SourceProvider provider;
    SourceTask(SourceProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.provider.player.errorListener.onError(this.provider.player);
    }
}
