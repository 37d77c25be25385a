/*
 * Called on the handler after getItemInfo().position has been updated.
 */
package com.elvoro.GuardingExpert.business.play.task;

public interface PositionListener {
    public void onPositionChanged(BasePlayer player);
}
