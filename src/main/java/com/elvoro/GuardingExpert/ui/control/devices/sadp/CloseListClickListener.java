/*
 * Closes the device list screen by finishing it; that screen sets it on its left title button.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class CloseListClickListener
  implements View.OnClickListener
{
  final SADPDeviceListActivity activity;
  
  CloseListClickListener(SADPDeviceListActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
