/*
 * Audio actions for SoundController; the try methods' results decide icon updates.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface VoiceTalkHandler {
    boolean tryStartTalk(PlayItem item);

    boolean tryStopTalk(PlayItem item);

    void stopTalk();
}
