/*
 * Search callback handed to the device manager; it posts each update to the list screen's handler
 * as a RefreshListRunnable.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import com.elvoro.GuardingExpert.business.api.SearchCallback;

final class SearchListener
  implements SearchCallback
{
  final SADPDeviceListActivity activity;
  
  SearchListener(SADPDeviceListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSearchUpdated()
  {
    this.activity.handler.post(new RefreshListRunnable(this));
  }
}
