/*
 * Confirm handler of the password dialog on the info screen. It hides the keyboard and rejects an
 * empty password with a prompt. Otherwise it starts a ModifyPasswordTask with the password and a
 * new device filled by copyNetworkParams.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;

final class PasswordConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  PasswordConfirmClickListener(SADPDeviceInfoActivity activity, EditText text)
  {
    this.activity = activity;
    this.text = text;
  }
  
  final EditText text;
  public final void onClick(DialogInterface dialog, int which)
  {
    SADPDeviceInfoActivity.hideSoftInput(this.activity, this.text);
    String password = this.text.getText().toString();
    if (TextUtils.isEmpty(password))
    {
      SADPDeviceInfoActivity.showPromptDialog(this.activity, this.activity.getResources().getString(com.elvoro.GuardingExpert.R.string.kErrorDevicePasswordNull));
    }
    else
    {
      SadpDeviceInfo device = new SadpDeviceInfo();
      SADPDeviceInfoActivity.copyNetworkParams(this.activity, device);
      new ModifyPasswordTask(this.activity, (byte)0).execute(new Object[][] { { password, device }, null, null });
      // The field is cleared just after the task is started, since the password has already been
      // read into a local string.
      this.text.setText("");
    }
  }
}
