/*
 * Caches a list row's three text views so a recycled row skips the lookups.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.widget.TextView;

final class ViewHolder
{
  final DeviceListAdapter adapter;
  
  ViewHolder(DeviceListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  TextView ipText;
  TextView stateText;
  TextView typeText;
}
