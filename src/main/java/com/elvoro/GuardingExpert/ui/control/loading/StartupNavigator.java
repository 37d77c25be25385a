/*
 * Final step of the startup flow, shared by the splash, guide and notification paths. It runs app
 * initialisation and starts device sync when DDNS is used. It then starts the session and opens
 * RootActivity on the notification or home fragment before closing the calling activity.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.app.Activity;
import android.content.Intent;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.device.DeviceManager;
import com.elvoro.GuardingExpert.app.device.DeviceSyncTask;
import com.elvoro.GuardingExpert.business.init.AppInitializer;
import com.elvoro.GuardingExpert.ui.control.common.SessionBootstrap;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.config.device.DdnsType;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;

public final class StartupNavigator {
    private static StartupNavigator instance = null;

    private StartupNavigator() {
    }

    /**
     * The instance holds no state and navigate is static, so callers' getInstance calls only
     * create it.
     */
    public static synchronized StartupNavigator getInstance() {
        if (null == instance) {
            instance = new StartupNavigator();
        }
        return instance;
    }
    
    public static void navigate(Activity activity, boolean fromNotification) {
        AppInitializer.prepare();

        AppInitializer.launch();
        


        // Device sync runs on its own plain thread and is not awaited before RootActivity opens.
        if (DdnsType.NO_DDNS != RegistrationDefaults.ddnsType) {
            DeviceManager deviceManager = CustomApplication.getInstance()
                    .getDeviceManager();
            new Thread(new DeviceSyncTask(deviceManager)).start();
        }

        SessionBootstrap.start(activity);

        Intent intent = new Intent();
        intent.setClass(activity, RootActivity.class);
        // A notification launch opens the notification fragment; any other launch opens home.
        if (fromNotification)
        	intent.putExtra("switch_to_fragment", BaseFragment.FRAGMENT_NOTIFICATION);
    	else
    		intent.putExtra("switch_to_fragment", BaseFragment.FRAGMENT_HOME);
        activity.startActivity(intent);
        // The calling screen is finished right after RootActivity is started.
        activity.finish();
    }
}
