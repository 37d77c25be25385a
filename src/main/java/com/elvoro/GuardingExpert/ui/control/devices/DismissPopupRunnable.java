/*
 * A Runnable that closes the registration mode popup, reaching the activity through the listener
 * that posted it.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

final class DismissPopupRunnable
  implements Runnable
{
  final ServiceTypeClickListener parent;

  DismissPopupRunnable(ServiceTypeClickListener parent)
  {
    this.parent = parent;
  }

  public final void run()
  {
      this.parent.activity.regModePopup.dismiss();
  }
}
