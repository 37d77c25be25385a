/*
 * Handles the add button on the device list. When the store already holds 256 or more devices it
 * shows a limit message; otherwise it toggles the add-method panel open or closed.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;

final class AddDeviceClickListener
		implements View.OnClickListener
{
	final LocalDeviceListFragment fragment;

	AddDeviceClickListener(LocalDeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		int count = ServiceManager.getInstance().count();
		// With 256 stored devices the panel never opens, while 255 still allows it.
		if (count >= 256) {
			String msg = this.fragment.getString(R.string.kDeviceCountLimit);
			
			ProgressDialogs.showMessage(fragment.getHostContext(), msg);
		} else {
			// A second tap on the button closes a panel that the first tap opened.
			if (this.fragment.scanLayout.getVisibility() == View.VISIBLE) {
				this.fragment.hideScanLayout();
			} else {
				this.fragment.scanLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
