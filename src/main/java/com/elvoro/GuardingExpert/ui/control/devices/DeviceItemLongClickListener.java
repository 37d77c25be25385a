/*
 * Long-pressing a device row closes the add-method panel and asks for confirmation before
 * deleting. Confirming passes the row's device id to the fragment's deleteHandler through
 * DeleteConfirmListener; cancelling goes to DeleteCancelListener.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.control.dialog.DeleteCancelListener;
import com.elvoro.GuardingExpert.ui.control.dialog.DeleteConfirmListener;

final class DeviceItemLongClickListener
		implements AdapterView.OnItemLongClickListener {
	final LocalDeviceListFragment fragment;

	DeviceItemLongClickListener(LocalDeviceListFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int index, long id) {
		// Unlike a short tap, the panel is closed unconditionally and the dialog is still shown.
		this.fragment.hideScanLayout();

		DeviceInfo deviceInfo = this.fragment.devices.get(index);

		if (deviceInfo != null) {
			Context context = this.fragment.getHostContext();
			deviceInfo.getName();
			long deviceId = deviceInfo.getId();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.kPrompt);
			builder.setMessage(context.getResources().getString(
					R.string.kConformDelete)
					+ "?");

			// Only the device id is captured here; the DeviceInfo itself is not handed to the
			// confirm listener.
			builder.setPositiveButton(R.string.kConfirm, new DeleteConfirmListener(this.fragment.deleteHandler, deviceId));
			builder.setNegativeButton(R.string.kCancel,
					new DeleteCancelListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		// Returning true consumes the long press, so the item click listener does not also fire
		// for it.
		return true;
	}
}
