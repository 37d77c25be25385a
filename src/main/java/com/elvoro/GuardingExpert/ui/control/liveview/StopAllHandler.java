/*
 * Starts or stops playback on every item; StopAllItemListener calls it.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface StopAllHandler {
    void startAll();
    void stopAll();
}
