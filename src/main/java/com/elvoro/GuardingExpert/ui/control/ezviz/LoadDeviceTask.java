/*
 * Background job that fetches device info for the activity's serial from the device manager and
 * stores it straight into the activity. It records the last error code when nothing comes back and
 * posts a ShowDeviceInfoRunnable to the activity's handler.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;

import com.elvoro.GuardingExpert.business.ezviz.EzvizDeviceManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class LoadDeviceTask implements Runnable {

    final EZVIZAddDeviceActivity activity;
    final AlertDialog dialog;
    int errorCode;

    LoadDeviceTask(EZVIZAddDeviceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.errorCode = 0;
    }

    public final void run() {
        activity.deviceInfo = EzvizDeviceManager.getInstance().getDeviceInfo(activity.deviceSerial);
        if (activity.deviceInfo == null)
            errorCode = ErrorManager.getInstance().getLastError();
        activity.handler.post(new ShowDeviceInfoRunnable(this));
    }
}
