/*
 * Receives the player whose engine reported completion, called on the player's handler.
 */
package com.elvoro.GuardingExpert.business.play.task;

public interface CompletionListener {
    public void onCompleted(BasePlayer player);
}
