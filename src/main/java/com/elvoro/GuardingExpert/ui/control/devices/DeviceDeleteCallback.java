/*
 * Runs after a local device's deletion is confirmed. It looks the device up by id in
 * ServiceManager, then either hands it to DeleteDeviceTask or removes it at once from both the
 * store and the fragment's list.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.dialog.DeviceClickCallback;

/**本地设备删除回调*/
final class DeviceDeleteCallback implements DeviceClickCallback {
	final LocalDeviceListFragment fragment;

	DeviceDeleteCallback(LocalDeviceListFragment localDeviceListFragment) {
		this.fragment = localDeviceListFragment;
	}

	@Override
	public final void onDeviceClick(long deviceId) {
		// The device is used without a null check, so the id must still be in ServiceManager when
		// the callback fires.
		DeviceInfo device = ServiceManager.getInstance().getById(deviceId);
		// Devices with syncFlag 1 are deleted through an async task. Any other device is removed
		// from ServiceManager and from the list at once.
		if (device.status == 1) {
			//执行删除
			new DeleteDeviceTask(this, device).execute(null, null, null);
		} else {
			// Every status other than 1 skips the task: the device leaves the store first and then
			// the list.
			ServiceManager.getInstance().removeById(deviceId);
			//界面里移除
			this.fragment.removeDevice(deviceId);
		}
	}
}
