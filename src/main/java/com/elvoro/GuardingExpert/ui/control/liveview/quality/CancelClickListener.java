/*
 * Negative button of the confirm dialog: it only dismisses the dialog, and leaves the chosen
 * quality and the activity untouched.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.content.DialogInterface;

/**
 * 说明：自定义画质界面取消按钮监听器
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final CustomQualityActivity activity;
    CancelClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
