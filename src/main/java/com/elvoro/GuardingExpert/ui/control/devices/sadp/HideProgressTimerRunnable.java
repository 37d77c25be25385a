/*
 * Posted by the search timeout task to the list screen's handler, it hides the waiting indicator
 * once the search window ends.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

final class HideProgressTimerRunnable
  implements Runnable
{
  final SearchTimeoutTask timeoutTask;
  
  HideProgressTimerRunnable(SearchTimeoutTask timeoutTask)
  {
    this.timeoutTask = timeoutTask;
  }
  
  public final void run()
  {
    this.timeoutTask.startRunnable.activity.waitProgressBar.setVisibility(View.GONE);
  }
}
