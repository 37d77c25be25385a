/*
 * Binds a device id to a DeviceClickCallback when the dialog is built, and passes that id on when
 * the button is pressed. Closing the dialog is left to AlertDialog's default button handling.
 */
package com.elvoro.GuardingExpert.ui.control.dialog;

import android.content.DialogInterface;

/**
 * The confirm button of a delete dialog: hands the device on to its callback.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final DeviceClickCallback callback;
	private final long deviceId;

	public DeleteConfirmListener(DeviceClickCallback callback, long deviceId) {
		this.callback = callback;
		this.deviceId = deviceId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onDeviceClick(deviceId);
	}
}
