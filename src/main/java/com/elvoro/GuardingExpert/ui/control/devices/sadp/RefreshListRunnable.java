/*
 * Runs on the list screen's handler after a search update. It hides the waiting indicator,
 * replaces the screen's device list with the registry's current items and tells the adapter to
 * redraw.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.view.View;

import com.elvoro.GuardingExpert.registry.EntityRegistry;

final class RefreshListRunnable
  implements Runnable
{
  final SearchListener searchListener;
  
  RefreshListRunnable(SearchListener searchListener)
  {
    this.searchListener = searchListener;
  }
  
  public final void run()
  {
    this.searchListener.activity.waitProgressBar.setVisibility(View.GONE);
    this.searchListener.activity.devices.clear();
    this.searchListener.activity.devices.addAll(EntityRegistry.getInstance().getItems());
    this.searchListener.activity.adapter.notifyDataSetChanged();
  }
}
