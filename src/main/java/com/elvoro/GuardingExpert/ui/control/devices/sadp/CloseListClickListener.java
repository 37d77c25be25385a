package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class CloseListClickListener
  implements View.OnClickListener
{
  final SADPDeviceListActivity activity;
  
  CloseListClickListener(SADPDeviceListActivity paramSADPDeviceListActivity)
  {
    this.activity = paramSADPDeviceListActivity;
  }
  
  /**
   * Back button on the device list. onDestroy then stops the search.
   */
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
