/*
 * Background job that asks the account manager to change the password from the activity's old and
 * new values. It then posts the outcome to the activity's handler, together with the last error
 * code when the change failed.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.Dialog;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class ChangePasswordTask implements Runnable {

    final EZVIZChangePWDActivity activity;
    final Dialog dialog;
    /**
     * Stays zero unless the change failed.
     */
    int errorCode;

    ChangePasswordTask(EZVIZChangePWDActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.errorCode = 0;
    }

    public final void run() {
        boolean isok = EzvizAccountManager.getInstance().changePassword(activity.oldPassword, activity.newPassword);
        if (!isok)
            errorCode = ErrorManager.getInstance().getLastError();
        activity.handler.post(new ChangePasswordResultRunnable(this, isok));
    }
}
