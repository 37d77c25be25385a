/*
 * Tapping a device row does one of two things: it closes an open add-method panel, or, when the
 * panel is hidden, it opens LocalDeviceInfoActivity for that row's device.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.entity.DeviceInfo;

final class DeviceItemClickListener
		implements AdapterView.OnItemClickListener {
	final LocalDeviceListFragment fragment;

	DeviceItemClickListener(LocalDeviceListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// While the panel is visible, the tap only closes it and opens nothing.
		if (this.fragment.scanLayout.getVisibility() == View.VISIBLE) {
			this.fragment.hideScanLayout();
		} else {
			DeviceInfo device = fragment.devices.get(index);
			if (device != null) {
				// The device is handed over through a static setter rather than the intent; action
				// key 1 is used here, while manual add in ScanMenuItemClickListener sends 0.
				LocalDeviceInfoActivity.setDevice(device);
				Intent intent = new Intent();
				intent.putExtra("device_action_key", 1);
				intent.setClass(this.fragment.getActivity(),
						LocalDeviceInfoActivity.class);
				this.fragment.startActivity(intent);
			}

		}
	}
}
