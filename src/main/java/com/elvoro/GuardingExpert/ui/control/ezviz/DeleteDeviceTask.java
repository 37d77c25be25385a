/*
 * Background job that looks up the device at the given list position and asks the device manager
 * to delete it by serial. It then posts a DeleteResultRunnable carrying the outcome to the
 * controller's handler.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;

import com.elvoro.GuardingExpert.business.ezviz.EzvizDeviceManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;

final class DeleteDeviceTask implements Runnable {

    final EzvizDeviceListController controller;
    final int position;
    final AlertDialog dialog;
    int errorCode;

    DeleteDeviceTask(EzvizDeviceListController controller, int position, AlertDialog dialog) {
        this.controller = controller;
        this.position = position;
        this.dialog = dialog;
        this.errorCode = 0;
    }

    public final void run() {
        // Reads the adapter on this background thread, using the position captured when the row
        // was long-pressed.
        CameraInfo device = controller.adapter.getDevice(position);
        final boolean isok = EzvizDeviceManager.getInstance().deleteDevice(device.getDeviceSerial());
        if (!isok)
            errorCode = ErrorManager.getInstance().getLastError();
        controller.handler.post(new DeleteResultRunnable(this, isok));
    }
}
