/*
 * Opens the device info screen for a tapped list row, handing the device over through a static
 * field on that screen.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SADPDeviceListActivity activity;
  
  ItemClickListener(SADPDeviceListActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SadpDeviceInfo device = this.activity.devices.get(position);
    if (device != null)
    {
      // The device goes through a static field rather than the intent, so it must be set before
      // the info screen starts.
      SADPDeviceInfoActivity.setSharedDevice(device);
      Intent intent = new Intent();
      intent.putExtra("device_action_key", 1);
      intent.setClass(this.activity, SADPDeviceInfoActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
