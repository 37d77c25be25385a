/*
 * Runs on the change-password screen's handler after ChangePasswordTask finishes. It closes the
 * progress dialog, then either shows a success toast, closes the screen and stores the new
 * password, or shows the error code the task captured.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;

final class ChangePasswordResultRunnable implements Runnable {

    final ChangePasswordTask task;
    /**
     * Outcome of the account manager's changePassword call, as passed in by the task.
     */
    final boolean success;

    ChangePasswordResultRunnable(ChangePasswordTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    public final void run() {
        task.dialog.dismiss();
        if (success) {
            ToastUtil.makeText(task.activity, task.activity.getString(R.string.kModifyPasswordOk), Toast.LENGTH_LONG).show();
            task.activity.finish();
            // The password is stored under the index code of the currently logged-in account.
            SystemConfig.getInstance().saveSp7Account(EzvizAccountManager.getInstance().getLoginInfo().account.getIndexCode(), task.activity.passwordToSave);
        } else {
            ProgressDialogs.showError(task.activity, task.errorCode);
        }
    }
}
