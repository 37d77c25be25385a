/*
 * Dialog button handler with an empty onClick, for buttons that need a listener but take no action
 * of their own.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.DialogInterface;

final class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  EmptyDialogClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
