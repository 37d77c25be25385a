/*
 * Dispatches a tap in the add-method panel to one of four add flows by comparing the row's label
 * with string resources: manual entry, QR-code scan, Wi-Fi add, and online-device discovery on the
 * LAN. A label that matches none of the four only closes the panel.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.DeviceConfig;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.devices.sadp.SADPDeviceListActivity;
import com.elvoro.GuardingExpert.ui.control.devices.wifi.WiFiDeviceSerialActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.util.NetworkUtil;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

final class ScanMenuItemClickListener
		implements AdapterView.OnItemClickListener {
	final LocalDeviceListFragment fragment;

	ScanMenuItemClickListener(LocalDeviceListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		
		// Closed before any flow starts, so the panel is already hidden when the user returns to
		// the list.
		this.fragment.hideScanLayout();
		DeviceMenuItem entry = this.fragment.scanMenuAdapter
				.getEntry(position);
		if (entry != null) {

			// =================================================================================
			// 장치수동 등록
			// =================================================================================

			if (entry.label.equals(this.fragment.getActivity().getResources()
					.getString(R.string.kManuallyAdd))) {
				
				// A blank device is prefilled only with the connection type last used for
				// registration, read from DeviceConfig.
				DeviceInfo device = new DeviceInfo();
				
				device.connectionType = ConnectionType.fromValue(DeviceConfig.getInstance()
						.getLastRegMode());
				// Passed through LocalDeviceInfoActivity's static setter; action key 0 is sent
				// here, while tapping an existing row sends 1.
				LocalDeviceInfoActivity.setDevice(device);
				Intent intent = new Intent();
				intent.putExtra("device_action_key", 0);
				intent.setClass(this.fragment.getActivity(),
						LocalDeviceInfoActivity.class);
				this.fragment.startActivity(intent);
			} else if (entry.label.equals(this.fragment.getActivity()
					.getResources().getString(R.string.kSweep))) {
				// =================================================================================
				// 장치추가 - 스캔
				// =================================================================================
				
				RootActivity rootActivity = (RootActivity) this.fragment
						.getActivity();
				// "scan_device_info" is the same scan-type value that ScanResultActivity sends
				// when it reopens the scanner.
				Intent intent = new Intent(rootActivity, CaptureActivity.class);
				intent.putExtra("scan_device_qrcode_type", "scan_device_info");
				this.fragment.startActivity(intent);
			
			// =================================================================================
			// 장치추가 - 와이파이
			// =================================================================================
			} else if (entry.label.equals(this.fragment.getActivity()
					.getResources().getString(R.string.kWifiAdd))) {
				
				RootActivity rootActivity = (RootActivity) this.fragment
						.getActivity();
				Intent intent = new Intent(rootActivity,
						WiFiDeviceSerialActivity.class);
				// Starts WiFiDeviceSerialActivity with no extras.
				this.fragment.startActivity(intent);
				
			// =================================================================================
			// 장치온라인
			// =================================================================================
				
			} else if (entry.label.equals(this.fragment.getActivity()
					.getResources().getString(R.string.kOnlineDevice))) {
				// Discovery starts only over Wi-Fi; otherwise a kIsNotLAN toast is shown and
				// nothing opens.
				if (NetworkUtil.isWifiConnected()) {
					RootActivity rootActivity = (RootActivity) this.fragment
							.getActivity();
					Intent intent = new Intent(rootActivity,
							SADPDeviceListActivity.class);
					this.fragment.startActivity(intent);
				} else
					ToastUtil.show(this.fragment.getActivity(),
							R.string.kIsNotLAN);
			}
		}
	}
}
