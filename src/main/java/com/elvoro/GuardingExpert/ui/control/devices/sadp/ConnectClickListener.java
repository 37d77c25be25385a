/*
 * Click handler on the info screen that checks whether the shared device is activated; activated
 * devices go to the add-device flow, others to activation.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class ConnectClickListener
  implements View.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  ConnectClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if (SADPDeviceInfoActivity.sharedDevice.activated) {
      SADPDeviceInfoActivity.startAddDevice(this.activity);
    } else {
      SADPDeviceInfoActivity.startActivateDevice(this.activity);
    }
  }
}
