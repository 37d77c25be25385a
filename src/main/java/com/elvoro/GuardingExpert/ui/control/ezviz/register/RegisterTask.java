/*
 * Submits a registration through the account manager on a background thread, under a progress
 * dialog opened as soon as the task is constructed. On success the EZVIZConfirmPWD screen finishes
 * with result 2; on failure the error code captured after the failed call is shown.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class RegisterTask extends AsyncTask {
    final EZVIZConfirmPWD screen;
    /**
     * Shown in the constructor, so the task must be constructed on the UI thread; onPostExecute
     * dismisses it in both outcomes.
     */
    final AlertDialog dialog;
    private int errorCode = 0;
    private Boolean usePhone;
    private String account;
    private String password;
    private String verifyCode;
    private String token;

    protected RegisterTask(EZVIZConfirmPWD screen, Boolean usePhone, String account, String password, String verifyCode, String token) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen);
        this.usePhone = usePhone;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.token = token;
    }

    protected final Object doInBackground(Object[] params) {
        RegisterRespInfo info;
        // The value is unboxed, so usePhone must not be null. When it is true, the code and token
        // go in the fourth and fifth arguments and the last two are empty; when it is false, those
        // two are empty and the code and token go last.
        if (this.usePhone) {
            info = EzvizAccountManager.getInstance().register(this.usePhone.booleanValue(), this.account, this.password, this.verifyCode, this.token, "", "");
        } else {
            info = EzvizAccountManager.getInstance().register(this.usePhone.booleanValue(), this.account, this.password, "", "", this.verifyCode, this.token);
        }

        if (info == null) {
            // Read right after the failed call so it reflects that call; it stays 0 when
            // registration succeeds.
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return info != null;
    }

    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean)result;
        this.dialog.dismiss();
        // Unboxes the Boolean built in doInBackground, which is never null.
        if (success) {
            this.screen.setResult(2);
            this.screen.finish();
        } else {
            ProgressDialogs.showError(this.screen, this.errorCode);
        }

    }
}
