/*
 * Runs on the executor and asks the device manager to start searching. On failure it posts the
 * indicator-hiding task; on success it registers the screen's listener and schedules the timeout.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import com.elvoro.GuardingExpert.business.sadp.SadpDeviceManager;

import java.util.Timer;

final class SearchStartRunnable
  implements Runnable
{
  final SADPDeviceListActivity activity;
  
  private SearchStartRunnable(SADPDeviceListActivity activity)
  {
    this.activity = activity;
  }
  
  SearchStartRunnable(SADPDeviceListActivity activity, byte paramByte)
  {
    this(activity);
  }
  
  public final void run()
  {
    if (!SadpDeviceManager.getInstance().startSearch())
    {
      this.activity.handler.post(new HideProgressRunnable(this));
    }
    else
    {
      SadpDeviceManager.getInstance().setListener(this.activity.searchListener);
      // 15000 ms gives the search 15 seconds before the indicator is hidden.
      new Timer().schedule(new SearchTimeoutTask(this), 15000L);
    }
  }
}
