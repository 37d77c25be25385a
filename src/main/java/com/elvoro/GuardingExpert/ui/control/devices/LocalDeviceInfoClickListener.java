/*
 * Routes clicks on the device detail screen. It compares the clicked view by identity with the
 * activity's save, action, registration mode and activate buttons. Each match calls the activity
 * method that handles it.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.Intent;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

final class LocalDeviceInfoClickListener
  implements View.OnClickListener
{
  final LocalDeviceInfoActivity activity;

  LocalDeviceInfoClickListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (view == this.activity.saveButton)
    {
      // The keyboard is hidden before saving so it does not stay over the screen.
      this.activity.hideInput(view);
        this.activity.saveDevice();
    }
    else if (view == this.activity.actionButton)
    {
      // pageMode 1 queues action 3 and pageMode 0 queues action 2, and runPendingAction then
      // carries out the queued action. Any other pageMode ignores the click.
      if (this.activity.pageMode == 1)
      {
        this.activity.pendingAction = 3;
          this.activity.runPendingAction();
      }
      else if (this.activity.pageMode == 0)
      {
        this.activity.pendingAction = 2;
          this.activity.runPendingAction();
      }
    }
    else if (view == this.activity.regModeButton)
    {
      this.activity.hideInput(this.activity.regModeText);
      String str = this.activity.regModeText.getText().toString();
      // The popup opens with the current text parsed back into a ConnectionType, so it can show
      // which mode is selected.
      ConnectionType connectionType = LocalDeviceInfoActivity.parseConnectionType(str);
      this.activity.showRegModePopup(connectionType);
    }
    else if (view == this.activity.activateButton)
    {
      // Only a device with loginStatus 0 opens the activation screen (request code 1). Any other
      // status shows the kActivated toast instead.
      if (LocalDeviceInfoActivity.device.loginStatus == 0)
      {
        Intent intent = new Intent();
        intent.setClass(this.activity, ActivateDeviceActivity.class);
          this.activity.startActivityForResult(intent, 1);
      }
      else
      {
        ToastUtil.show(this.activity, R.string.kActivated);
      }
    }
  }
}
