/*
 * Tapping the device-list background closes the add-method panel if it is showing; otherwise the
 * tap does nothing.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

final class CloseScanLayoutListener
		implements View.OnClickListener
{
	final LocalDeviceListFragment fragment;

	CloseScanLayoutListener(LocalDeviceListFragment fragment)
	{
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		if (this.fragment.scanLayout.getVisibility() == View.VISIBLE)
			this.fragment.hideScanLayout();
	}
}
