/*
 * Resets a password through the account manager in the background, using the account, the new
 * password and the verification code, behind a progress dialog opened in the constructor. Success
 * closes the EZVIZConfirmPWD screen with result 2; failure shows the error captured when the reset
 * call returned false.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class ResetPwdTask extends AsyncTask {
    final EZVIZConfirmPWD screen;
    final AlertDialog dialog;
    private int errorCode = 0;
    private String account;
    private String password;
    private String verifyCode;

    protected ResetPwdTask(EZVIZConfirmPWD screen, String account, String password, String verifyCode) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen);
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    protected final Object doInBackground(Object[] params) {
        // errorCode keeps its initial 0 on success and is read only on failure.
        boolean success = EzvizAccountManager.getInstance().resetPassword(this.account, this.password, this.verifyCode);
        if (!success) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return success;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        // Result 2 is the same code that RegisterTask uses, so the calling screen gets one success
        // code for both flows.
        if (success) {
            this.screen.setResult(2);
            this.screen.finish();
        } else {
            ProgressDialogs.showError(this.screen, this.errorCode);
        }

    }
}
