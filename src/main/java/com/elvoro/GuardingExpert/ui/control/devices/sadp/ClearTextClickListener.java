/*
 * Dialog button handler that hides the soft keyboard for the given field on the info screen, then
 * empties that field and throws away what was typed.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearTextClickListener
  implements DialogInterface.OnClickListener
{
  final SADPDeviceInfoActivity activity;
  ClearTextClickListener(SADPDeviceInfoActivity activity, EditText text)
  {
    this.activity = activity;
    this.text = text;
  }
  
  final EditText text;
  public final void onClick(DialogInterface dialog, int which)
  {
    SADPDeviceInfoActivity.hideSoftInput(this.activity, this.text);
    this.text.setText("");
  }
}
