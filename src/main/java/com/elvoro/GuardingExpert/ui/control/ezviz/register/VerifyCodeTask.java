/*
 * Checks an account name in the background for an EZVIZConfirmPWD screen. If the check succeeds,
 * it chains a RegisterTask with the screen's stored user name, password, verify account and code.
 * The SystemConfig language flag sets RegisterTask's usePhone: true when the last language was
 * Chinese, false otherwise.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class VerifyCodeTask extends AsyncTask {
    final EZVIZConfirmPWD screen;
    final AlertDialog dialog;
    private int errorCode = 0;
    private String account;

    protected VerifyCodeTask(EZVIZConfirmPWD screen, String account) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen);
        this.account = account;
    }

    protected final Object doInBackground(Object[] params) {
        boolean success = EzvizAccountManager.getInstance().checkAccount(this.account);
        if (!success) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return success;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        // This dialog is dismissed first and RegisterTask's constructor then opens its own, so
        // only one progress dialog is shown at a time.
        if (success) {
            // verifyAccount and verifyCode fill RegisterTask's fourth and fifth slots, which that
            // class names verifyCode and token.
            if (SystemConfig.getInstance().isLastLanguageChinese()) {
                (new RegisterTask(this.screen, true, this.screen.userName, this.screen.password, this.screen.verifyAccount, this.screen.verifyCode)).execute(new Void[]{null, null, null});
            } else {
                (new RegisterTask(this.screen, false, this.screen.userName, this.screen.password, this.screen.verifyAccount, this.screen.verifyCode)).execute(new Void[]{null, null, null});
            }
        } else {
            ProgressDialogs.showError(this.screen, this.errorCode);
        }

    }
}
