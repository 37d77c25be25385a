/*
 * A Runnable that shows the dimming shade behind the popup. PopupDismissListener hides the shade
 * again.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

final class ShowViewRunnable
  implements Runnable
{
  final LocalDeviceInfoActivity activity;

  ShowViewRunnable(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
      this.activity.popupShade.setVisibility(View.VISIBLE);
  }
}
