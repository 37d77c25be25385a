/*
 * Screen that lists devices found by a network search. onCreate sets the adapter over the devices
 * list, shows the waiting indicator and submits SearchStartRunnable to the executor. Updates come
 * back through SearchListener, which posts RefreshListRunnable to the handler. onDestroy submits
 * StopSearchRunnable and clears the manager's listener.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.api.SearchCallback;
import com.elvoro.GuardingExpert.business.sadp.SadpDeviceManager;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;
import com.elvoro.GuardingExpert.util.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

public class SADPDeviceListActivity
  extends BaseActivity
{
  private ListView listView;
  DeviceListAdapter adapter;
  SearchCallback searchListener;
  /**
   * Owned by this screen and shared with the adapter, which reads it directly.
   */
  final List<SadpDeviceInfo> devices = new ArrayList();
  /**
   * Created while the activity is constructed on the main thread, so runnables posted from the
   * search and timer threads run on the UI thread.
   */
  Handler handler = new Handler();
  LinearLayout waitProgressBar;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sadp_device_list_activity);
    this.listView = ((ListView)findViewById(R.id.sadp_device_listview));
    this.adapter = new DeviceListAdapter(this, this.devices);
    this.listView.setAdapter(this.adapter);
    this.rightButton.setVisibility(View.GONE);
    this.titleText.setText(getResources().getString(R.string.kOnlineDevice));
    this.waitProgressBar = ((LinearLayout)findViewById(R.id.sadp_device_wait_progress_bar));
    this.leftButton.setOnClickListener(new CloseListClickListener(this));
    this.listView.setOnItemClickListener(new ItemClickListener(this));
    this.searchListener = new SearchListener(this);
    // finish only schedules closing, so the rest of onCreate still runs and the search is still
    // started.
    if (!CustomApplication.getInstance().getAccountManager().loadingStarted) {
      finish();
    }
    this.waitProgressBar.setVisibility(View.VISIBLE);
    ExecutorManager.getInstance().submitSingle(new SearchStartRunnable(this, (byte)0));
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    ExecutorManager.getInstance().submitSingle(new StopSearchRunnable(this, (byte)0));
    SadpDeviceManager.getInstance().setListener(null);
  }
}
