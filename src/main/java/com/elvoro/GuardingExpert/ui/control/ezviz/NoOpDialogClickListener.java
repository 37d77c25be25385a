/*
 * Dialog button listener whose click does nothing beyond the dialog's own handling of the press.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final EZVIZAddDeviceActivity activity;

    NoOpDialogClickListener(EZVIZAddDeviceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
