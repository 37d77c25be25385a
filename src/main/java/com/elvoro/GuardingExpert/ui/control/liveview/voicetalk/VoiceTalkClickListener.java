/*
 * Maps taps in VoiceTalkActivity to a result. The nvrLayout row returns is_voicetalk_via_ipc 0,
 * and the ipcLayout row returns 1. The top area, the right area and the cancel button close the
 * screen without setting one.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class VoiceTalkClickListener implements View.OnClickListener {
    final VoiceTalkActivity activity;

    VoiceTalkClickListener(VoiceTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        if (view == activity.nvrLayout) {
            intent.putExtra("is_voicetalk_via_ipc", 0);
            activity.setResult(Activity.RESULT_OK, intent);

        } else if (view == activity.ipcLayout) {
            intent.putExtra("is_voicetalk_via_ipc", 1);
            activity.setResult(Activity.RESULT_OK, intent);

        } else if (view == activity.topLayout || view == activity.rightLayout
                || view == activity.cancelButton) {
            // close without a result
        } else {
            // A view that matches none of the fields is ignored and leaves the screen open.
            return;
        }
        activity.finish();
        
    }
}
