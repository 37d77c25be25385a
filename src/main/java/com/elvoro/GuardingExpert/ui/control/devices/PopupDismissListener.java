/*
 * Hides the dimming shade when the popup closes; ShowViewRunnable is what shows it.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final LocalDeviceInfoActivity activity;

  PopupDismissListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onDismiss()
  {
      this.activity.popupShade.setVisibility(View.GONE);
  }
}
