/*
 * Runs when the user confirms the new device password on the activation screen. It rates the
 * password against the user name "admin" and refuses to continue while the rating is zero or
 * below. It also refuses while the confirmation field does not match. Only when both checks pass
 * does it start the background activation.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.hik.mobileutility.MobileUtility;

final class ActivateClickListener implements View.OnClickListener {
    final ActivateDeviceActivity activityDevice;

    ActivateClickListener(ActivateDeviceActivity activityDevice) {
        this.activityDevice = activityDevice;
    }

    public final void onClick(View v) {
        // The password is marked as edited before the check, so the strength feedback also shows
        // if the user presses the button without leaving the field.
        ActivateDeviceActivity.setPasswordEdited(activityDevice);
        int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(activityDevice.deviceKey, "admin");
        // A level of zero or below counts as too weak: the activity is given the level to show,
        // and nothing else happens.
        if (passwordLevel <= 0) {
            ActivateDeviceActivity.updatePasswordLevel(activityDevice, passwordLevel);
        } else if (!activityDevice.deviceKey.equals(activityDevice.confirmPasswordInput.getText().toString())) {
            activityDevice.comparePasswordText.setVisibility(View.VISIBLE);
        } else {
            // The keyboard is hidden and the mismatch hint cleared before the task starts, so the
            // progress dialog opens on a clean screen.
            ActivateDeviceActivity.hideSoftInput(activityDevice, v);
            activityDevice.comparePasswordText.setVisibility(View.INVISIBLE);
            new ActivateTask(activityDevice, (byte) 0).execute(null, null, null);
        }
    }
}
