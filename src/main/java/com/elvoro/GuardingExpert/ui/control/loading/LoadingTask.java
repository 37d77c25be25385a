/*
 * Runs the device logins behind the splash screen, then picks the next screen. doInBackground
 * starts the non-DDNS logins and, when DDNS is configured, checks the area and starts the DDNS
 * logins. It can also launch the saved account's auto-login and poll for it, and it holds the
 * splash for at least 2 seconds. onPostExecute then shows the feature guide once per new version
 * code, or routes by DDNS area and type to StartupNavigator or SelectCountryActivity.
 * NewFeatureNextListener repeats the same routing after the guide.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.content.Intent;
import android.os.AsyncTask;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.ui.control.ezviz.EzvizLoginTask;
import com.elvoro.GuardingExpert.ui.control.loading.country.SelectCountryActivity;
import com.elvoro.GuardingExpert.config.device.DdnsType;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;

final class LoadingTask extends AsyncTask<Object, Object, Object> {
    final LoadingActivity activity;

    LoadingTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Start time shared by the login wait limit and the 2-second minimum.
        long loginTick = System.currentTimeMillis();

        DeviceLoginManager.getInstance();

        // A custom DDNS address is handed to DeviceAreaChecker before any login starts.
        if (DdnsType.CUSTOM_DDNS == RegistrationDefaults.ddnsType)
            DeviceAreaChecker.getInstance().setCustomAddress(
                    RegistrationDefaults.ddnsType.getAddress());

        DeviceLoginManager.getInstance().startNonDdnsLogin();

        // With DDNS enabled, the area check runs on this background thread, and DDNS logins start
        // only inside a DDNS area.
        if (DdnsType.NO_DDNS != RegistrationDefaults.ddnsType) {
            DeviceAreaChecker.getInstance().checkDdnsArea();

            if (DeviceAreaChecker.getInstance().isDdnsArea())
                DeviceLoginManager.getInstance().startDdnsLogin();
        }

        if (SystemConfig.getInstance().isSp7AccountAutoLogin()) {
            // On the pool: this task holds the serial executor while it waits for the login.
            new EzvizLoginTask(activity, SystemConfig.getInstance()
                    .getSp7Username(), SystemConfig.getInstance()
                    .getSp7Password(), "", "", SystemConfig.getInstance()
                    .isLastLanguageChinese()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            // wait up to 10 seconds for the Ezviz login to finish
            long now = System.currentTimeMillis();
            // The 10 seconds count from loginTick, not from launching the login task: if the
            // device logins took 4 seconds, the loop polls every 500 ms for at most about 6 more.
            while (EzvizState.EZVIZ_LOGIN != EzvizManager.getInstance()
                    .getState() && now - loginTick < 10000) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                now = System.currentTimeMillis();
            }
        }

        // keep the loading screen for at least 2 seconds
        long now = System.currentTimeMillis();
        // For example, 700 ms of work leads to a sleep of the remaining 1300 ms, and 2000 ms or
        // more leads to no sleep.
        long ms = now - loginTick;
        if (ms < 2000) {
            try {
                Thread.sleep(2000 - ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The first start of a new version shows the feature guide, whose last page routes on.
        int versionCode = CustomApplication.getInstance().getVersionCode();
        // The stored version code is updated first, so the guide appears only once per version.
        if (SystemConfig.getInstance().getCurrentVersionCode() != versionCode) {
            SystemConfig.getInstance().setCurrentVersionCode(versionCode);
            Intent intent = new Intent(activity, NewFeatureActivity.class);
            intent.putExtra("IS_FROM_LOADING_ACTIVITY", true);
            intent.putExtra("is_from_notification", activity.fromNotification);
            activity.startActivity(intent);
            activity.finish();
            return;
        }

        // Inside a DDNS area the app goes straight on to RootActivity.
        if (DeviceAreaChecker.getInstance().isDdnsArea()) {
            StartupNavigator.getInstance();
            StartupNavigator.navigate(activity, activity.fromNotification);
        } else {
            // Outside a DDNS area, the online DDNS type asks for a country first and NO_DDNS goes
            // on to StartupNavigator. Any other type, such as CUSTOM_DDNS, throws.
            switch (RegistrationDefaults.ddnsType) {
            case HIK_ONLINE_DDNS:
                Intent intent = new Intent();
                intent.setClass(activity, SelectCountryActivity.class);
                intent.putExtra("is_from_notification", activity.fromNotification);
                activity.startActivity(intent);
                activity.finish();
                break;
            case NO_DDNS:
                StartupNavigator.getInstance();
                StartupNavigator.navigate(activity, activity.fromNotification);
                break;
            default:
                throw new RuntimeException("选择国家流程不正确");
            }
        }
    }
}
