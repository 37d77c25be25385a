/*
 * Switches the info screen's mode: viewMode 1 selects action 3, viewMode 0 selects action 2, and
 * any other mode keeps the action; the screen then redraws.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class ModeClickListener
  implements View.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  ModeClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if (this.activity.viewMode == 1) {
      this.activity.action = 3;
    } else if (this.activity.viewMode == 0) {
      this.activity.action = 2;
    }
    this.activity.updateForAction();
  }
}
