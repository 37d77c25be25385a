/*
 * Posted to the list screen's handler when the search fails to start, it hides that screen's
 * waiting indicator.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class HideProgressRunnable
  implements Runnable
{
  final SearchStartRunnable startRunnable;
  
  HideProgressRunnable(SearchStartRunnable startRunnable)
  {
    this.startRunnable = startRunnable;
  }
  
  public final void run()
  {
    this.startRunnable.activity.waitProgressBar.setVisibility(View.GONE);
  }
}
