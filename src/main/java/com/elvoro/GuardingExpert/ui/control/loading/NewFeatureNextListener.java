/*
 * Skip handler on the guide's last page. It clears the account manager's autoLogin and
 * ddnsAvailable flags. When the guide came from the splash flow it then routes exactly as
 * LoadingTask.onPostExecute does, and otherwise it just closes the guide.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.content.Intent;
import android.view.View;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.ui.control.loading.country.SelectCountryActivity;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;

final class NewFeatureNextListener implements View.OnClickListener {
    final NewFeatureActivity activity;

    NewFeatureNextListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CustomApplication app = CustomApplication.getInstance();
        app.getAccountManager().autoLogin = false;
        app.getAccountManager().ddnsAvailable = false;

        // 判断来自闪屏界面，还是关于页面
        if (activity.fromLoadingActivity) {
            // Inside a DDNS area RootActivity opens directly; otherwise the online DDNS type leads
            // to country selection and NO_DDNS to StartupNavigator.
            if (DeviceAreaChecker.getInstance().isDdnsArea()) {
                StartupNavigator.getInstance();
                StartupNavigator.navigate(activity, activity.fromNotification);
            } else {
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
                    // Any other DDNS type throws here, matching LoadingTask.
                    throw new RuntimeException("选择国家流程不正确");
                }
            }

        } else {
            // When the guide was opened from elsewhere, such as the about screen, it simply
            // closes.
            activity.finish();
        }
    }
}
