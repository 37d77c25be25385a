package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import com.elvoro.GuardingExpert.business.sadp.SadpDeviceManager;

/**
 * Stops the SADP search on the executor rather than on the thread calling onDestroy.
 */
final class StopSearchRunnable
  implements Runnable
{
  final SADPDeviceListActivity activity;
  
  private StopSearchRunnable(SADPDeviceListActivity activity)
  {
    this.activity = activity;
  }
  
  StopSearchRunnable(SADPDeviceListActivity activity, byte paramByte)
  {
    this(activity);
  }
  
  public final void run()
  {
    SadpDeviceManager.getInstance().stopSearch();
    // A start that ran after onDestroy cleared the listener set it again.
    SadpDeviceManager.getInstance().setListener(null);
  }
}
