/*
 * Handles two broadcasts: a cloud push message and a registration error. A parsed message goes to
 * the in-app MessageQueue when the app's package owns the top task, and otherwise to a system
 * notification through NotificationHelper. The error broadcast shows a toast when a mail account
 * is missing.
 */
package com.elvoro.GuardingExpert.app.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.NotificationHelper;
import com.elvoro.GuardingExpert.app.core.AppComponents;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageParser;
import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.messages.MessageQueue;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

import java.util.List;
import java.util.Locale;

public class CloudMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("com.elvoro.GuardingExpert.app.receiver.CloudMessageReceiver".equals(action)) {
				// 解析出完整消息
				CloudMessage msg = CloudMessageParser.getInstance().parse(context, intent);
				// If parse returns null, the broadcast produces neither a queued message nor a
				// notification.
				if (null != msg) {
					AppComponents accountManager = CustomApplication.getInstance().getAccountManager();
					// 判断应用是否处于前台
					List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) accountManager.context
							.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
					boolean isForeground;
					// getRunningTasks(1) returns at most the top task; an empty list is treated as
					// background. Package names are trimmed and compared ignoring case.
					if (runningTasks.size() > 0) {
						String topPackage = runningTasks.get(0).topActivity.getPackageName().trim();
						isForeground = accountManager.context.getPackageName().trim().equalsIgnoreCase(topPackage);
					} else {
						isForeground = false;
					}
					if (isForeground) {
						// 添加到消息里
						MessageQueue.getInstance().addMessage(msg);
					} else {
						// 显示通知
						NotificationHelper.getInstance().showNotification(msg);
					}
				}
			} else if(("com.elvoro.GuardingExpert.cloudmessage.ERROR_INFO").equals(action)){
				String errorMsg = intent.getStringExtra("get_registerid_error");
				// Upper-casing with the default locale makes the ACCOUNT_MISSING match
				// case-insensitive; a null extra throws here and ends in the catch block.
				if(errorMsg.toUpperCase(Locale.getDefault()).equals("ACCOUNT_MISSING"))
				{
					ToastUtil.makeText(context, R.string.kNeedGMailAccount, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so it does not propagate out of onReceive.
			e.printStackTrace();
		}
	}
}
