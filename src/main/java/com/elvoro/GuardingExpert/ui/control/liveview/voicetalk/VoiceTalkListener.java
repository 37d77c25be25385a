/*
 * Callbacks through which the talk flow reports the window picked for a talk and the user's answer
 * to the confirm prompt.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

/**
 * The live page's part in starting a talk: a talk on this window, or on the current window once
 * the user confirmed.
 */
public interface VoiceTalkListener {

    void onVoiceTalkItemSelected(PlayItem item);

    void onVoiceTalkConfirmed(boolean confirmed);
}
