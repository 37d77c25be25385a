/*
 * Timer task fired once when the search window ends; it runs on the timer's thread, so it posts
 * the hiding work to the screen's handler.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import java.util.TimerTask;

final class SearchTimeoutTask
  extends TimerTask
{
  final SearchStartRunnable startRunnable;
  
  SearchTimeoutTask(SearchStartRunnable startRunnable)
  {
    this.startRunnable = startRunnable;
  }
  
  public final void run()
  {
    this.startRunnable.activity.handler.post(new HideProgressTimerRunnable(this));
  }
}
