/*
 * Requests a verification code for an EZVIZVerifyAccount screen in the background. If the request
 * succeeds, it starts that screen's resend countdown and opens EZVIZInputCode with the account and
 * the forwarded TYPE. On failure it ends any running countdown and shows the error captured after
 * the failed call.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class VerifyAccountTask extends AsyncTask {
    final EZVIZVerifyAccount screen;
    final AlertDialog dialog;
    /**
     * Stays 0 unless the request fails.
     */
    int errorCode = 0;
    private String account;
    private String phone;
    private String verifyCode;

    public VerifyAccountTask(EZVIZVerifyAccount screen, String account, String phone, String verifyCode) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen.context);
        this.account = account;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    protected final Object doInBackground(Object[] params) {
        // The arguments are passed in constructor order: account, phone, code.
        boolean success = EzvizAccountManager.getInstance().sendVerifyCode(this.account, this.phone, this.verifyCode);
        if (!success) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return success;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        if (success) {
            // The countdown starts only after a confirmed send, and the account extra comes from
            // the screen rather than from this task.
            this.screen.startCountdown();
            this.screen.screen.startActivityWithTwoExtras(this.screen.context, EZVIZInputCode.class, "VERIFY_ACCOUNT", this.screen.account, "TYPE", this.screen.screen.getIntent().getStringExtra("TYPE"));
        } else {
            // Zero stops a running countdown thread after its current step.
            this.screen.countdownSeconds = 0;
            ProgressDialogs.showError(this.screen.context, this.errorCode);
        }

    }
}
