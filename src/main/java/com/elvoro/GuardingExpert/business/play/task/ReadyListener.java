/*
 * Receives the player when its engine signals readiness, called on the handler.
 */
package com.elvoro.GuardingExpert.business.play.task;

public interface ReadyListener {
    public void onReady(BasePlayer player);
}
