/*
 * Receives the player whose SourceProvider got rotate, called on the player's handler.
 */
package com.elvoro.GuardingExpert.business.play.task;

public interface ErrorListener {
    public void onError(BasePlayer player);
}
