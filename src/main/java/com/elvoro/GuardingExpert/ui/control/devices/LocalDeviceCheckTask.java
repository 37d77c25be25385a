/*
 * Checks a device connection off the main thread while a progress dialog is shown, then updates
 * the owning LocalDeviceInfoActivity with the outcome. When forceCheck is set, the device is first
 * registered with ServiceManager, and a failure there skips the connection attempt. The background
 * step records the last error code and an area check result in fields. onPostExecute reads these
 * afterward to choose between a default-password warning, an activation prompt, an area error
 * display and a generic error.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class LocalDeviceCheckTask extends AsyncTask {
	final LocalDeviceInfoActivity activity;
	LocalDeviceCheckTask(LocalDeviceInfoActivity localDeviceInfoActivity, Context context, DeviceInfo device, boolean forceCheck)
	{
		this.activity = localDeviceInfoActivity;
		this.context = context;
		this.device = device;
		this.forceCheck = forceCheck;
	}

	private Context context = null;
	private DeviceInfo device = null;
	private boolean forceCheck = false;
	//设备区域校验结果
	private boolean outOfArea = false;

	private int errorCode = 0;
	private Dialog progressDialog = null;

	/**
	 * Fields written here are read in onPostExecute, which AsyncTask runs on the main thread after
	 * this returns.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Boolean isSuccess;
		// addEntity runs only when forceCheck is true, and its error code is kept so the post step
		// can report it.
		if (this.forceCheck && !ServiceManager.getInstance().addEntity(device)) {
			this.errorCode = ErrorManager.getInstance().getLastError();
			isSuccess = false;
		} else {
			//连接设备
			DeviceLoginManager.getInstance().logoutImmediately(device);
			// Any existing session is dropped first so connectDevice starts fresh; on success that
			// connection's login is released and a normal login is started asynchronously.
			boolean connected = DeviceLoginManager.getInstance().connectDevice(device);
			if (connected) {
				DeviceLoginManager.getInstance().releaseLogin(device);
				DeviceLoginManager.getInstance().loginAsync(device);
			} else {
				this.errorCode = ErrorManager.getInstance().getLastError();
				// Only error code 96 triggers the area check, and its result decides in
				// onPostExecute whether the area error branch is used.
				if (96 == this.errorCode) {
					outOfArea = DeviceAreaChecker.getInstance().checkArea(device);
				}
			}
			isSuccess = connected;
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Object obj) {

		Boolean result = (Boolean) obj;
		// When launched from the SADP flow, the device is added and the activity finished with
		// status 0 whatever the result.
		if (this.activity.fromSadp) {
			progressDialog.dismiss();
			this.activity.addCheckedDevice();
			this.activity.finishWithAddStatus(0);
		} else {
			progressDialog.dismiss();
			this.activity.onDeleteProgressDialog();
			// The screen is switched to mode 1 and refreshed before any message is shown.
			this.activity.viewMode = 1;
			this.activity.updateForAction();
			if (result) {
				if (LocalDeviceInfoActivity.isDefaultPassword(device.getUserName(), this.device.getPassword())) {
					ProgressDialogs.showMessage(activity, activity.getString(R.string.kDefaultPasswordWarning));
				}
			} else if (250 == errorCode) {
				//设备未激活
				Dialog infoDlg;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.kPrompt);
				builder.setMessage(R.string.kNotActivateAndActivate);
				builder.setNegativeButton(R.string.kCancel, new NoOpClickListener());
				builder.setPositiveButton(R.string.kConfirm, new ActivateLauncherListener(this.activity));
				infoDlg = builder.create();
				infoDlg.setCancelable(false);
				infoDlg.setCanceledOnTouchOutside(false);
				infoDlg.show();
			} else if (96 == errorCode && outOfArea) {
				//区域校验失败
				this.activity.areaErrorView.setVisibility(View.VISIBLE);
					// UN_EXIST leaves only the area error view visible, NOT_IN_CURRENT_AREA also
					// sets its text, and every other status shows the generic error for the code.
					switch (device.areaStatus) {
						case NORMAL:
							ProgressDialogs.showError(this.context, errorCode);
							break;
						case UN_EXIST:
							break;
						case OFFLINE:
							ProgressDialogs.showError(this.context, errorCode);
							break;
						case NOT_IN_CURRENT_AREA:
							this.activity.areaErrorText.setText(R.string.kAreaNotCompare);
							break;
						default:
							ProgressDialogs.showError(this.context, errorCode);
							break;
					}
					outOfArea = false;
				} else {
				ProgressDialogs.showError(this.context, errorCode);
			}
	}
	}

	/**
	 * Runs on the main thread before doInBackground, so progressDialog is set by the time
	 * onPostExecute dismisses it.
	 */
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialogs.showProgress(context);
	}

}
