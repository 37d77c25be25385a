/*
 * Runs on the activity's handler after a failed add: it dismisses the progress dialog and shows an
 * error dialog with ErrorManager's description of the task's code.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class VerifyFailureRunnable implements Runnable {

    final VerifyDeviceTask task;

    VerifyFailureRunnable(VerifyDeviceTask task) {
        this.task = task;
    }

    public final void run() {
        task.dialog.dismiss();
        String errorStr = ErrorManager.getInstance().getErrorDescription(task.errorCode);
        EZVIZAddDeviceActivity.buildErrorDialog(task.activity, errorStr).show();
    }
}
