/*
 * A dialog button handler: it calls showDevice while the activity is in edit mode, and exitEdit
 * otherwise.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final LocalDeviceInfoActivity activity;

  ConfirmClickListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.isEditMode)
        this.activity.showDevice();
    else
        this.activity.exitEdit();
  }
}
