/*
 * Refreshes the password strength shown on the activation screen each time the password field
 * gains or loses focus.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.hik.mobileutility.MobileUtility;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    private final ActivateDeviceActivity activityDevice;

    PasswordFocusListener(ActivateDeviceActivity activity) {
        activityDevice = activity;
    }

    public final void onFocusChange(View view, boolean focusChanged) {
        // When focus is lost and the password is not yet marked as edited, it is marked now. The
        // level is then always recalculated from deviceKey with "admin".
        if (focusChanged || activityDevice.passwordEdited) {
        } else {
            ActivateDeviceActivity.setPasswordEdited(activityDevice);
        }

        ActivateDeviceActivity.updatePasswordLevel(activityDevice,
                MobileUtility.getInstance().checkPasswordLevel(activityDevice.deviceKey, "admin"));
    }
}
