/*
 * Keeps ActivateDeviceActivity.deviceKey equal to what the user has typed. It rerates the password
 * after every edit. ActivateClickListener and ActivateTask read that field.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

import com.hik.mobileutility.MobileUtility;

final class PasswordWatcher implements TextWatcher {
    private final ActivateDeviceActivity activityDevice;

    PasswordWatcher(ActivateDeviceActivity activity) {
        activityDevice = activity;
    }

    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    public final void afterTextChanged(Editable editable) {
        // The field is set before the check, so the rating is made on the new text.
        activityDevice.deviceKey = editable.toString();
        ActivateDeviceActivity.updatePasswordLevel(activityDevice,
                MobileUtility.getInstance().checkPasswordLevel(activityDevice.deviceKey, "admin"));
    }
}
