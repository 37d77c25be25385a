/*
 * Resumes paused upgrade downloads when a connectivity change finds Wi-Fi connected. Each accepted
 * event does two things: it binds the upgrade service to call resumeDownload on its binder,
 * unbinding inside the callback, and it calls resumeDownload on UpgradeManager directly. Events
 * arriving within ten seconds of the last accepted one on this receiver instance are skipped.
 */
package com.elvoro.GuardingExpert.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.elvoro.GuardingExpert.util.LogUtil;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.manager.upgrade.UpgradeManager;
import com.elvoro.GuardingExpert.ui.control.devices.upgrade.CheckNewerVerisionService;

import java.util.Calendar;

/**
 * 监听网络变化
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

    private CheckNewerVerisionService.UpgradeBinder updateService = null;
    private ServiceConnection connection;
    /**
     * Time in milliseconds of the last accepted event. Starting at 0 lets the first event through,
     * since any current wall-clock time is far more than 10 000 ms after zero.
     */
    private long lastTriggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        //wifi连接上与否
        ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's state is checked, so a connection over mobile data alone never
        // resumes downloads.
        android.net.NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifi != null && wifi.isConnected()) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long diff = currentTime - lastTriggerTime;
            // Example: after an event accepted at 100 000 ms, a second event at 108 000 ms gives a
            // diff of 8 000 and is skipped, while one at 112 000 gives 12 000 and passes. A diff
            // of exactly 10 000 is also skipped.
            if (diff > 10 * 1000) {
                // The field is replaced on every accepted event; each connection unbinds itself in
                // its own callback, so an earlier one is not needed afterwards.
                connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                        updateService.resumeDownload();
                        CustomApplication.getInstance().unbindService(this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
                CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
                UpgradeManager.getInstance().resumeDownload();
                LogUtil.info("NetWorkChangeBroadcastReceiver", "通知恢复下载");
                // The time is set only on accepted events, so skipped events do not push the
                // ten-second window forward.
                lastTriggerTime = currentTime;
            }
        }
    }
}
