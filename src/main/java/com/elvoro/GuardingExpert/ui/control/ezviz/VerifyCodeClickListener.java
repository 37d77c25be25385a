/*
 * Confirm handler of the verification-code dialog: it trims the typed code into the activity,
 * shows an error dialog if nothing remains, and otherwise calls the activity's verifyDevice.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elvoro.GuardingExpert.R;

final class VerifyCodeClickListener implements DialogInterface.OnClickListener {

    final EZVIZAddDeviceActivity activity;

    VerifyCodeClickListener(EZVIZAddDeviceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Because of the trim, a code made only of spaces counts as empty.
        activity.verifyCode = activity.verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.verifyCode)) {
            EZVIZAddDeviceActivity.buildErrorDialog(activity, activity.getString(R.string.kVerifyCodeError)).show();
        } else {
            activity.verifyDevice();
        }
    }
}
