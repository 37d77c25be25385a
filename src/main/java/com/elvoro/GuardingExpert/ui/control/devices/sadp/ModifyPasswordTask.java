/*
 * Changes a device's network parameters off the main thread while a progress dialog is shown.
 * doInBackground passes the typed password and the device to the device manager. onPostExecute
 * dismisses the dialog and shows a success or failure toast. On success it also calls
 * copyNetworkParams with the shared device and sets the screen back to action 1.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.sadp.SadpDeviceManager;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class ModifyPasswordTask
  extends AsyncTask
{
  private Dialog progressDialog;
  final SADPDeviceInfoActivity activity;
  private ModifyPasswordTask(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored and only selects this constructor.
   */
  ModifyPasswordTask(SADPDeviceInfoActivity activity, byte paramByte)
  {
    this(activity);
  }
  
  protected final Object doInBackground(Object[] args)
  {
    // The first argument is an array with the password at index 0 and the device at index 1, as
    // PasswordConfirmClickListener builds it.
    Object[][] params = (Object[][])args;
    String str = params[0][0].toString();
    SadpDeviceInfo device = (SadpDeviceInfo)params[0][1];
    Boolean result;
    if (!SadpDeviceManager.getInstance().modifyNetParam(str, device))
    {
      result = false;
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  protected final void onPostExecute(Object value)
  {
    Boolean result = (Boolean)value;
    // The dialog created in onPreExecute is dismissed before either outcome is handled.
    this.progressDialog.dismiss();
    if (result.booleanValue())
    {
      ToastUtil.show(this.activity, this.activity.getString(R.string.kModifySucc), Toast.LENGTH_SHORT);
      SADPDeviceInfoActivity.copyNetworkParams(this.activity, SADPDeviceInfoActivity.sharedDevice);
      this.activity.action = 1;
      this.activity.updateForAction();
    }
    else
    {
      ToastUtil.show(this.activity, this.activity.getString(R.string.kModifyFail), Toast.LENGTH_SHORT);
    }
    super.onPostExecute(result);
  }
  
  protected final void onPreExecute()
  {
    this.progressDialog = ProgressDialogs.showProgress(this.activity);
  }
}
