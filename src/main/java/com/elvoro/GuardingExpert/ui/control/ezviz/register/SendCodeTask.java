/*
 * Checks a verification code for an EZVIZInputCode screen in the background, then opens
 * EZVIZConfirmPWD for a result, passing the account, the code and the type as extras. Request code
 * 11 is used for "EZVIZ_REGISTER" and 12 for every other type. On failure the captured error is
 * shown.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class SendCodeTask extends AsyncTask {
    final EZVIZInputCode screen;
    final AlertDialog dialog;
    private int errorCode = 0;
    private String account;
    private String verifyCode;

    public SendCodeTask(EZVIZInputCode screen, String account, String verifyCode) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen);
        this.account = account;
        this.verifyCode = verifyCode;
    }

    protected final Object doInBackground(Object[] params) {
        boolean success = EzvizAccountManager.getInstance().checkVerifyCode(this.account, this.verifyCode);
        if (!success) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return success;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        if (success) {
            // Type, account and verifyCode are read from the screen, not from this task's fields.
            // Type must be non-null because equals is called on it. The opened screen finishes
            // with result 2 after RegisterTask or ResetPwdTask succeeds.
            if (this.screen.type.equals("EZVIZ_REGISTER")) {
                this.screen.startActivityForResultWithExtras(this.screen, EZVIZConfirmPWD.class, "VERIFY_ACCOUNT", this.screen.account, "VerifyCode", this.screen.verifyCode, "TYPE", this.screen.type, 11);
            } else {
                this.screen.startActivityForResultWithExtras(this.screen, EZVIZConfirmPWD.class, "VERIFY_ACCOUNT", this.screen.account, "VerifyCode", this.screen.verifyCode, "TYPE", this.screen.type, 12);
            }
        } else {
            ProgressDialogs.showError(this.screen, this.errorCode);
        }

    }
}
