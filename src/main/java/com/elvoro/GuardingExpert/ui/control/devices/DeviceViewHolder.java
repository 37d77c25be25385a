/*
 * Caches a row's icon, name and info views so a recycled list row is refilled without repeated
 * lookups.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
	final DeviceListAdapter adapter;
	ImageView icon;//设备图标
	TextView nameView;//设备名称
	TextView infoView;//设备扩展信息

	DeviceViewHolder(DeviceListAdapter deviceListAdapter) {
		this.adapter = deviceListAdapter;
	}
}
