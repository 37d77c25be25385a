/*
 * Activates a device off the UI thread using the password stored on ActivateDeviceActivity. A
 * device reached through the device search list is activated with SadpDeviceManager. A locally
 * stored device is activated with DeviceLoginManager. The progress dialog opens in onPreExecute
 * and is cancelled in onPostExecute, which returns a result to the caller or shows an error.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.sadp.SadpDeviceManager;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.ui.control.devices.sadp.SADPDeviceInfoActivity;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class ActivateTask extends AsyncTask {
    final ActivateDeviceActivity activityDevice;
    /**
     * Stays -1 unless an activation call fails. It is written on the background thread and read in
     * onPostExecute, which runs after doInBackground returns.
     */
    int errorCode = -1;

    private ActivateTask(ActivateDeviceActivity activityDevice) {
        this.activityDevice = activityDevice;
    }

    /**
     * Only calls the private constructor; the byte argument is not read.
     */
    ActivateTask(ActivateDeviceActivity activityDevice, byte ignored) {
        this(activityDevice);
    }

    protected final Object doInBackground(Object[] params) {
        if (activityDevice.fromSadpKey) {
            if (!SadpDeviceManager.getInstance().activateDevice(activityDevice.deviceKey,
                    SADPDeviceInfoActivity.getSharedDevice())) {
                errorCode = ErrorManager.getInstance().getLastError();
                return false;
            }
        } else if (!DeviceLoginManager.getInstance().activateDevice(LocalDeviceInfoActivity.getDevice(),
                activityDevice.deviceKey)) {
            errorCode = ErrorManager.getInstance().getLastError();
            return false;
        }

        return true;
    }

    /**
     * The Boolean is the value returned by doInBackground.
     */
    protected final void onPostExecute(Object object) {
        Boolean ret = (Boolean) object;
        // The dialog is never null here, because onPreExecute always sets it before the background
        // work starts.
        activityDevice.dialog.cancel();
        Intent intent;

        if (ret) {
            // Only a local device gets its stored credentials updated. After activation its login
            // becomes "admin" with the new password, and updateEntity saves it.
            if (!activityDevice.fromSadpKey) {
                LocalDeviceInfoActivity.getDevice().setLoginName("admin");
                LocalDeviceInfoActivity.getDevice().setPassword(activityDevice.deviceKey);
                ServiceManager.getInstance().updateEntity(LocalDeviceInfoActivity.getDevice(), false);
            }

            intent = new Intent();
            // activate_status 0 tells the caller that activation succeeded.
            intent.putExtra("activate_status", 0);
            activityDevice.setResult(Activity.RESULT_OK, intent);
            activityDevice.finish();
        } else {
            // Error code 252 also closes the screen with RESULT_OK, but reports activate_status 1.
            // Any other code shows its description as a toast and leaves the screen open for
            // another try.
            if (252 == errorCode) {
                intent = new Intent();
                intent.putExtra("activate_status", 1);
                activityDevice.setResult(Activity.RESULT_OK, intent);
                activityDevice.finish();
            } else {
                ToastUtil.show(activityDevice, ErrorManager.getInstance().getErrorDescription(errorCode), Toast.LENGTH_SHORT);
            }
        }
    }

    protected final void onPreExecute() {
        activityDevice.dialog = ProgressDialogs.showProgress(activityDevice);
    }
}
