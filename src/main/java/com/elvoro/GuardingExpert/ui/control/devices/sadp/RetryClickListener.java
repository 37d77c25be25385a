/*
 * Dialog button handler that starts the device activation flow again on the info screen it was
 * built with.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  RetryClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    SADPDeviceInfoActivity.startActivateDevice(this.activity);
  }
}
