/*
 * Positive-button handler of the delete confirmation dialog: it shows a progress dialog and starts
 * a new thread running DeleteDeviceTask for the long-pressed position, passing the dialog along so
 * the result step can dismiss it.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final EzvizDeviceListController controller;
    final int position;

    DeleteConfirmListener(EzvizDeviceListController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog mAlertDialog = ProgressDialogs.showProgress(controller.context);
        new Thread(new DeleteDeviceTask(controller, position, mAlertDialog)).start();
    }
}
