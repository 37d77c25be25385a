/*
 * Runs on the add-device activity's handler after LoadDeviceTask and dismisses the progress dialog
 * first. A null result hides the info panel and shows the captured error; a result with a name
 * fills the panel with an icon chosen by channel count and the device name.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.text.TextUtils;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;

final class ShowDeviceInfoRunnable implements Runnable {

    final LoadDeviceTask task;

    ShowDeviceInfoRunnable(LoadDeviceTask task) {
        this.task = task;
    }

    public final void run() {
        task.dialog.dismiss();
        if (task.activity.deviceInfo == null) {
            task.activity.deviceInfoLayout.setVisibility(View.GONE);
            ProgressDialogs.showError(task.activity, task.errorCode);
        } else {
            String DeviceName = task.activity.deviceInfo.getName();
            if (TextUtils.isEmpty(DeviceName)) {
                // A device with a null or empty name leaves the panel as it was and deviceFound
                // unchanged.
                return;
            }
            task.activity.deviceInfoLayout.setVisibility(View.VISIBLE);
            if (task.activity.deviceInfo.getChannelCount() == 1) {
                task.activity.deviceIcon.setImageResource(R.drawable.list_network_equipment_channel);
            } else {
                task.activity.deviceIcon.setImageResource(R.drawable.list_network_equipment);
            }
            task.activity.deviceNameText.setText(DeviceName);
            // Set only here, after the panel shows a named device.
            task.activity.deviceFound = true;
        }
    }
}
