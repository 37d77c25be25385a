/*
 * Dialog button handler that shows SADPDeviceInfoActivity's password dialog again. That dialog
 * must already be built when the button is pressed, because its field is used without a null
 * check.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.DialogInterface;

final class PromptConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  
  PromptConfirmClickListener(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Reopens the activity's stored password dialog instead of building a new one.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.passwordDialog.show();
  }
}
