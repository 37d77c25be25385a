/*
 * Told when a play item's playback starts and when it stops.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface PlayStateListener {

    void onPlayStarted(PlayItem playItem);

    void onPlayStopped(PlayItem playItem);
}
