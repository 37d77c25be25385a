/*
 * Posted to the activity's handler by the ScanAddTask that finds the pending count at one or
 * below. It dismisses the progress dialog, shows a centred success toast and closes
 * ScanResultActivity.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.Gravity;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;

final class ScanAddFinishRunnable implements Runnable {
	
	final ScanAddTask task;

	ScanAddFinishRunnable(ScanAddTask task) {
		this.task = task;
	}

	public final void run() {
		task.activity.progressDialog.dismiss();
		
		Toast mToast = Toast.makeText(task.activity, 
				task.activity.getResources().getString(R.string.kAddSucceed), 
				Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
		task.activity.finish();
	}
}
