/*
 * A dialog button handler whose onClick does nothing; the activity it stores is never read.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.DialogInterface;

final class IgnoreClickListener
  implements DialogInterface.OnClickListener
{
  final LocalDeviceInfoActivity activity;

  IgnoreClickListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
