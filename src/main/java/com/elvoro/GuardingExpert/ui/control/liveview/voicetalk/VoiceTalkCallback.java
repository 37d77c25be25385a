/*
 * Lets the live-view page learn when the talk's play item or its on/off state changes.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;

public interface VoiceTalkCallback {

    void onPlayItemChanged(PlayItem item);

    void onTalkStateChanged(boolean enabled);
}
