/*
 * A dialog button handler that opens the activation screen, so that its outcome returns to the
 * launching activity.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ActivateLauncherListener implements DialogInterface.OnClickListener {
    final Activity act;

    ActivateLauncherListener(Activity act) {
        this.act = act;
    }

    public final void onClick(DialogInterface dlg, int which) {
        Activity activity = act;
        Intent intent = new Intent();
        intent.setClass(activity, ActivateDeviceActivity.class);
        // Request code 1 is the same code that LocalDeviceInfoClickListener uses to start this
        // screen.
        activity.startActivityForResult(intent, 1);
    }
}
