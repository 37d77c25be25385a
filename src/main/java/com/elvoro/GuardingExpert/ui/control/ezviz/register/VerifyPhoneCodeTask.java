/*
 * Asks the account manager, in the background, to send a verification code for a
 * PhoneInputController. On success it starts the resend countdown and opens EZVIZInputCode with
 * the account and the forwarded TYPE. On failure it ends any countdown, shows the captured error
 * and reloads the captcha.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class VerifyPhoneCodeTask extends AsyncTask {
    final PhoneInputController screen;
    final AlertDialog dialog;
    private int errorCode = 0;
    private String account;
    private String verifyCode;
    private String password;

    /**
     * PhoneInputController passes its captcha token, the account and the typed code, so these are
     * stored in account, verifyCode and password respectively.
     */
    public VerifyPhoneCodeTask(PhoneInputController screen, String account, String verifyCode, String password) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen.context);
        this.account = account;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    protected final Object doInBackground(Object[] params) {
        // The three fields go to the manager in their stored order.
        boolean success = EzvizAccountManager.getInstance().sendVerifyCode(this.account, this.verifyCode, this.password);
        if (!success) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return success;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        if (success) {
            this.screen.startCountdown();
            this.screen.screen.startActivityWithTwoExtras(this.screen.context, EZVIZInputCode.class, "VERIFY_ACCOUNT", this.screen.account, "TYPE", this.screen.screen.getIntent().getStringExtra("TYPE"));
        } else {
            this.screen.countdownSeconds = 0;
            ProgressDialogs.showError(this.screen.context, this.errorCode);
            // Loads a new image and token and clears the typed code, which disables the submit
            // button until the user enters the new code.
            this.screen.refreshCaptcha();
        }

    }
}
