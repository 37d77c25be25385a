/*
 * Turns device-upgrade broadcasts into calls on the upgrade service's binder. Every action except
 * the updatable notice follows one pattern: build a fresh ServiceConnection, bind
 * CheckNewerVerisionService through the application context with automatic creation, make one or a
 * few binder calls in onServiceConnected, and unbind from that callback. Extras are copied into
 * final locals before binding, because the calls happen later, when the platform delivers the
 * connection on the main thread. The updatable notice goes straight to UpgradeManager without
 * binding.
 */
package com.elvoro.GuardingExpert.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.manager.upgrade.UpgradeManager;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.control.devices.upgrade.CheckNewerVerisionService;

/**
 * 设备升级广播接受者
 */
public class DevcieUpdateBroadcastReceiver extends BroadcastReceiver {

    //绑定升级服务
    private CheckNewerVerisionService.UpgradeBinder updateService = null;

    /**
     * The action string alone picks the branch, and actions matching none of them are ignored. The
     * login-end and auto-check branches do the same work: a full upgrade check over every device
     * ServiceManager returns.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // After auto-login ends, the device list is taken from ServiceManager inside the callback,
        // so it reflects the state at connection time, not at broadcast time.
        if (action.equals("com.elvoro.GuardingExpert.business.deviceUpdate.AutoLoginEnd")) {
            // Binding uses the application context because a receiver's own context cannot bind
            // services; the binding then outlives this onReceive call until unbindService runs in
            // the callback.
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    updateService.checkUpgrade(ServiceManager.getInstance().getAll());
                    // One-shot work: the connection is released once it is handed on.
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.HasDeviceUpdatable".equals(action)) {
            UpgradeManager.getInstance().notifyDeviceUpdatable();
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.UpdateFinishedAndReboot".equals(action)) {
            // A missing device id defaults to -1, which ends this branch before any binding. A
            // missing firmware path stays null and is handed to removeFirmware as is.
            final long deviceId = intent.getLongExtra("reboot_device_id", -1);
            final String firmwarePath = intent.getStringExtra("firmware_file_path");
            if (deviceId == -1) {
                return;
            }
            // The device is looked up now, at broadcast time, unlike the deviceAdded branch, which
            // looks it up inside the callback; an unknown id yields whatever getById returns for
            // it.
            final DeviceInfo deviceInfo = ServiceManager.getInstance().getById(deviceId);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    // Order after a reboot: record the rebooted device, finish the upgrade, delete
                    // the firmware file by its path, and refresh the upgrade list last so it
                    // follows the three earlier steps.
                    updateService.onDeviceRebooted(deviceInfo);
                    updateService.finishUpgrade();
                    updateService.removeFirmware(firmwarePath);
                    updateService.refreshUpgradeList();
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.checkBrokenWhenLoginAPP".equals(action)) {
            //登陆APP时，看看是不是之前下载的文件被删除了
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    updateService.checkBrokenDownloads();
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.downloadAutomatically".equals(action)) {
            // A missing extra reads as false, so an intent without it turns automatic download off
            // rather than leaving the setting unchanged.
            final boolean downloadAutomatically = intent.getBooleanExtra("download_automatically", false);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    updateService.setDownloadAutomatically(downloadAutomatically);
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.deviceAdded".equals(action)) {
            // The same reboot_device_id key as the reboot branch is read here, but this branch has
            // no early return: with no extra, -1 is passed on to getById in the callback.
            final long rebootDeviceId = intent.getLongExtra("reboot_device_id", -1);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    // Looked up when the service connects, so the lookup sees ServiceManager's
                    // state at that moment rather than when the broadcast arrived.
                    final DeviceInfo deviceInfo = ServiceManager.getInstance().getById(rebootDeviceId);
                    updateService.onDeviceAdded(deviceInfo);
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if ("com.elvoro.GuardingExpert.business.deviceUpdate.deviceDelte".equals(action)) {
            // The only work for this action is removing the firmware named by the package URL
            // extra, which is null when the extra is absent.
            final String packageUrl = intent.getStringExtra("firmware_package_url");
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    updateService.removeFirmware(packageUrl);
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        } else if (action.equals("com.elvoro.GuardingExpert.business.deviceUpdate.autoCheckUpgrade")) {
            // Same work as the login-end branch: a full upgrade check over every device
            // ServiceManager holds when the connection arrives.
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    updateService = (CheckNewerVerisionService.UpgradeBinder) service;
                    updateService.checkUpgrade(ServiceManager.getInstance().getAll());
                    CustomApplication.getInstance().unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            Intent intent1 = new Intent(CustomApplication.getInstance(), CheckNewerVerisionService.class);
            CustomApplication.getInstance().bindService(intent1, connection, Context.BIND_AUTO_CREATE);
        }
    }
}
