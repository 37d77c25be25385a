/*
 * Receives a play item; RecordController calls it after each recording toggle.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface PlayStopListener {
    void onPlayStopRequested(PlayItem item);
}
