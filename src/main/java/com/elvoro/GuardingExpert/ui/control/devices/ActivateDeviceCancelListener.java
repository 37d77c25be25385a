/*
 * Cancel-button handler for ActivateDeviceActivity: hides the soft keyboard, reports
 * RESULT_CANCELED to the caller and closes the activity.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ActivateDeviceCancelListener implements OnClickListener {

	final ActivateDeviceActivity activity;

	ActivateDeviceCancelListener(ActivateDeviceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		ActivateDeviceActivity.hideSoftInput(activity, view);
		// The result is set before finish so that the calling activity receives RESULT_CANCELED.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
