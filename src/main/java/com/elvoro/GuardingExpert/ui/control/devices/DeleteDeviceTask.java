package com.elvoro.GuardingExpert.ui.control.devices;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * Calls releasePushAndRemove for the device off the UI thread: its alarm push is released and it
 * is removed from the store. On success it removes the device with the same id from the
 * fragment's list.
 */
final class DeleteDeviceTask extends AsyncTask<Object, Integer, Boolean> {
	private int errorCode = 0;

	final DeviceDeleteCallback holder;
	final DeviceInfo device;

	DeleteDeviceTask(DeviceDeleteCallback holder,
			DeviceInfo device) {
		this.holder = holder;
		this.device = device;
	}

	protected final Boolean doInBackground(Object[] params) {
		if (DeviceLoginManager.getInstance().releasePushAndRemove(this.device)) {
			return true;
		} else {
			// Read on the worker thread right after the failure, before a later error can replace
			// it.
			this.errorCode = ErrorManager.getInstance().getLastError();
		}
		return false;
	}

	protected final void onPostExecute(Boolean result) {
		// The dialog opened in onPreExecute is dismissed for both outcomes.
		holder.fragment.progressDialog.dismiss();
		if (!result) {
			String msg = ErrorManager.getInstance().getErrorDescription(errorCode);
			ToastUtil.makeText(holder.fragment.getActivity(),
					msg, Toast.LENGTH_SHORT).show();
		} else {
			long deviceId = device.getId();
			LocalDeviceListFragment fragment = holder.fragment;
			// Matched by id, since the list is reloaded with fresh objects. The break right after
			// remove stops iteration before the modified list is touched again.
			for (DeviceInfo d: fragment.devices) {
				if (d.getId() == deviceId) {
					fragment.devices.remove(d);
					break;
				}
			}
			fragment.deviceAdapter.notifyDataSetChanged();
		}
	}

	protected final void onPreExecute() {
		holder.fragment.progressDialog = 
				ProgressDialogs.showProgress(holder.fragment.getActivity());
	}
}
