/*
 * Starts password retrieval for a PhoneInputController in the background, passing the SystemConfig
 * language flag along with the stored fields. A non-null response starts the resend countdown and
 * opens EZVIZInputCode carrying the account, the phone number from the response and the forwarded
 * TYPE. A null response stops any running countdown and shows the captured error.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class RetrievePwdTask extends AsyncTask {
    final PhoneInputController screen;
    private int errorCode = 0;
    final AlertDialog dialog;
    private String account;
    private String phone;
    private String verifyCode;

    /**
     * PhoneInputController passes its captcha token as the second argument, so the token is stored
     * in phone.
     */
    public RetrievePwdTask(PhoneInputController screen, String phone, String account, String verifyCode) {
        this.screen = screen;
        this.dialog = ProgressDialogs.showProgress(this.screen.context);
        this.account = account;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    protected final Object doInBackground(Object[] params) {
        // The fields go to the manager in the order account, phone, code.
        RetrievePwdRespInfo info = EzvizAccountManager.getInstance().retrievePassword(SystemConfig.getInstance().isLastLanguageChinese(), this.account, this.phone, this.verifyCode);
        if (info == null) {
            this.errorCode = ErrorManager.getInstance().getLastError();
        }

        return info;
    }

    protected final void onPostExecute(Object result) {
        RetrievePwdRespInfo info = (RetrievePwdRespInfo)result;
        this.dialog.dismiss();
        if (info != null) {
            this.screen.startCountdown();
            this.screen.screen.startActivityWithThreeExtras(this.screen.context, EZVIZInputCode.class, "VERIFY_ACCOUNT", this.screen.account, "PHONE_NUMBER", info.getPhoneNumber(), "TYPE", this.screen.screen.getIntent().getStringExtra("TYPE"));
        } else {
            // Setting the value to 0 makes a running countdown thread leave its loop after its
            // current step.
            this.screen.countdownSeconds = 0;
            ProgressDialogs.showError(this.screen.context, this.errorCode);
        }

    }
}
