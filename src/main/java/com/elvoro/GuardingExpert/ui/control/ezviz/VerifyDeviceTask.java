/*
 * Background job that adds the device to the account using the activity's serial and verification
 * code. It then posts VerifySuccessRunnable, or records the last error code and posts
 * VerifyFailureRunnable, to the activity's handler.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;

import com.elvoro.GuardingExpert.business.ezviz.EzvizDeviceManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class VerifyDeviceTask implements Runnable {

    final EZVIZAddDeviceActivity activity;
    final AlertDialog dialog;
    int errorCode;

    VerifyDeviceTask(EZVIZAddDeviceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.errorCode = 0;
    }

    public final void run() {
        if (EzvizDeviceManager.getInstance().addDevice(activity.deviceSerial, activity.verifyCode)) {
            activity.handler.post(new VerifySuccessRunnable(this));
        } else {
            // Captured on this thread before posting, so the failure runnable finds the code in
            // this field.
            errorCode = ErrorManager.getInstance().getLastError();
            activity.handler.post(new VerifyFailureRunnable(this));
        }
    }
}
