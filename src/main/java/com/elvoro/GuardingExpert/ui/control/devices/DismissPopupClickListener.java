/*
 * A view click handler that closes the activity's registration mode popup right away.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

final class DismissPopupClickListener
  implements View.OnClickListener
{
  final LocalDeviceInfoActivity activity;

  DismissPopupClickListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.regModePopup.dismiss();
  }
}
