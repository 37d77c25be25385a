/*
 * Click handler that finishes the device info screen it was built with, closing that screen.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class FinishOnClickListener
  implements View.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  FinishOnClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
