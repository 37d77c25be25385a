/*
 * Single-method callback that receives a device id, in the form DeleteConfirmListener forwards it.
 */
package com.elvoro.GuardingExpert.ui.control.dialog;

/**
 * Told which device a confirmation dialog was about.
 */
public interface DeviceClickCallback {
	void onDeviceClick(long deviceId);
}
