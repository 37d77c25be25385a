/*
 * Handles taps on the right-side area of the custom quality screen by closing the activity with a
 * canceled result and no extras.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.app.Activity;
import android.view.View;

/**
 * 说明：自定义画质退回事件监听器
 */
final class BackClickListener implements android.view.View.OnClickListener {
    final CustomQualityActivity activity;
    BackClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
