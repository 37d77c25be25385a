/*
 * Confirm button handler that only shows the activity's prompt dialog; the quality is returned
 * only through that dialog's positive button.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.view.View;

// 显示弹出框
final class ShowDialogClickListener implements android.view.View.OnClickListener {
    final CustomQualityActivity activity;
    ShowDialogClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.confirmDialog.show();
    }
}
