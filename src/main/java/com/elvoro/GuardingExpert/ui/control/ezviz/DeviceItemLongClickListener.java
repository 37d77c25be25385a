/*
 * Handles a long press on a device row by showing a confirmation dialog. Its confirm button passes
 * the row's position to DeleteConfirmListener, and its cancel button has no listener.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.R;

final class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final EzvizDeviceListController controller;

    DeviceItemLongClickListener(EzvizDeviceListController controller) {
        this.controller = controller;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(controller.context).setTitle(R.string.kPrompt).setMessage(controller.context.getResources().getString(R.string.kConformDelete) + "?").setPositiveButton(R.string.kConfirm, new DeleteConfirmListener(controller, position)).setNegativeButton(R.string.kCancel, null).show();
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
