/*
 * Engine completion callback for one BasePlayer: on onComplete it posts a CompletionTask to the
 * player's handler, but only while completionListener is set.
 */
package com.elvoro.GuardingExpert.business.play.task;


final class CompletionNotifier implements com.elvoro.GuardingExpert.business.playback.control.player.CompletionListener {
    final BasePlayer player;
    CompletionNotifier(BasePlayer player) {
        this.player = player;
    }

    @Override
    public final void onComplete() {
        if (this.player.completionListener != null) {
            this.player.handler.post(new CompletionTask(this));
        }
    }
}
