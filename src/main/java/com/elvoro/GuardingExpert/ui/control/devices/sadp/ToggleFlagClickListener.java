/*
 * Flips the shared device's dhcpEnabled flag, so 1 becomes 0 and any other value becomes 1, then
 * asks the info screen to redraw its DHCP switch.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class ToggleFlagClickListener
  implements View.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  ToggleFlagClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if (SADPDeviceInfoActivity.sharedDevice.dhcpEnabled == 1) {
      SADPDeviceInfoActivity.sharedDevice.dhcpEnabled = 0;
    } else {
      SADPDeviceInfoActivity.sharedDevice.dhcpEnabled = 1;
    }
    this.activity.updateDhcpSwitch();
  }
}
