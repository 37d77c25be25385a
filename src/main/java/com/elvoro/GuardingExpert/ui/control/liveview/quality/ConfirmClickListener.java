/*
 * Positive button of the confirm dialog: it closes the dialog and ends the activity, passing back
 * the edited quality and whether the stream type differs from the channel's current one.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 说明：自定义画质界面确认按钮监听器
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CustomQualityActivity activity;
    ConfirmClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.cancel();

        // 点击确定后根据用户选择的画质返回主界面刷新
        int lastStreamIndex = activity.channel.getStreamType();
        // 先修正主辅码流
        if(lastStreamIndex == 0xff) {
            // A stream type of 0xff is treated as unset, so the channel's default stream type is
            // compared instead.
            lastStreamIndex = activity.channel.defaultStreamType;
        }
        QualityParams quality = 1 == activity.streamIndex ? activity.qualities[1] : activity.qualities[0];
        // Example: getStreamType returns 0xff, defaultStreamType is 0 and streamIndex is 1, so
        // streamChanged is true.
        boolean streamChanged = !(activity.streamIndex == lastStreamIndex);

        Intent intent = new Intent();
        intent.putExtra("stream_type_changed", streamChanged);
        intent.putExtra("show_channel_compress", quality);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
