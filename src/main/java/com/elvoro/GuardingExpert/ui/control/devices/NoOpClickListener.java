/*
 * A dialog button handler whose onClick does nothing.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.DialogInterface;

final class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
