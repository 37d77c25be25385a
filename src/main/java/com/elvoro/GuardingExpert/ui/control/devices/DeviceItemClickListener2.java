package com.elvoro.GuardingExpert.ui.control.devices;

import com.elvoro.GuardingExpert.entity.DeviceInfo2;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.dialog.DeviceClickCallback;

/**本地设备删除回调*/
final class DeviceItemClickListener2 implements DeviceClickCallback {
	final LocalDeviceListFragment fragment;

	DeviceItemClickListener2(LocalDeviceListFragment localDeviceListFragment) {
		this.fragment = localDeviceListFragment;
	}

	@Override
	public final void onDeviceClick(long deviceId) {
		DeviceInfo2 device = ServiceManager.getInstance().getById(deviceId);
		// Devices with syncFlag 1 are deleted through an async task. Any other device is removed
		// from ServiceManager and from the list at once.
		if (device.status == 1) {
			//执行删除
			DeleteDeviceTask localDeviceDelAsyncTask = new DeleteDeviceTask(this, device);
			localDeviceDelAsyncTask.execute(null, null, null);
		} else {
			ServiceManager.getInstance().removeById(deviceId);
			//界面里移除
			this.fragment.removeDevice(deviceId);
		}
	}
}
