/*
 * Runs on the controller's handler after DeleteDeviceTask. It dismisses the progress dialog, then
 * either removes the entry at the captured position from the controller's list and refreshes the
 * adapter, or shows the error code.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;

final class DeleteResultRunnable implements Runnable {

    final DeleteDeviceTask task;
    final boolean success;

    DeleteResultRunnable(DeleteDeviceTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    public final void run() {
        task.dialog.dismiss();
        if (success) {
            task.controller.devices.remove(task.position);
            task.controller.adapter.notifyDataSetChanged();
        } else {
            ProgressDialogs.showError(task.controller.context, task.errorCode);
        }
    }
}
