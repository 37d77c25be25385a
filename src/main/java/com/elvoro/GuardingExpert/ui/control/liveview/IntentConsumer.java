package com.elvoro.GuardingExpert.ui.control.liveview;

import android.content.Intent;

/**
 * Entry of intent handling.
 */
public interface IntentConsumer {
    public void handleIntent(Intent intent);
}
