/*
 * Handles taps on the top area of the custom quality screen by closing the activity with a
 * canceled result and no extras.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.app.Activity;
import android.view.View;

/**
 * 说明：切换画质退出事件监听器
 */
final class ExitClickListener implements android.view.View.OnClickListener {
    final CustomQualityActivity activity;
    ExitClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
