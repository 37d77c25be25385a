/*
 * Posts alarm notifications for cloud messages through one lazily created singleton. Its
 * constructor depends on CustomApplication's instance, takes the application context and registers
 * the "alarm" channel that every notification here is posted to. showNotification builds a
 * notification from a CloudMessage, draws a fresh ID from IdPoolImpl and uses that same ID for the
 * PendingIntent request code, an intent extra and the posted notification, so tapping it opens
 * LoadingActivity with that message's details.
 */
package com.elvoro.GuardingExpert.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.messages.IdPoolImpl;
import com.elvoro.GuardingExpert.ui.control.loading.LoadingActivity;

/**
 * notification管理类
 */
public final class NotificationHelper
{
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Holds only the ID of the latest notification; each showNotification call overwrites it.
     */
    private int notificationId = 0;

    private static NotificationHelper instance = null;
    private static final String CHANNEL_ID = "alarm";

    public synchronized static NotificationHelper getInstance()
    {
        if (null == instance)
        {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private NotificationHelper()
    {
        context = CustomApplication.getInstance().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Needs API 26 or later; registering an ID that already exists updates that channel
        // instead of adding a second one.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.kAlarmMessage), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * 显示消息通知
     */
    public final void showNotification(CloudMessage message)
    {
        Notification.Builder notification = new Notification.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.drawable.ic_launcher);
        notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notification.setAutoCancel(true);
        notification.setWhen(System.currentTimeMillis());
        notification.setTicker(message.getMessageType());
        // 获得新的ID
        notificationId = IdPoolImpl.getInstance().acquire();
        // 设置通知栏点击跳转事件
        Intent notificationIntent = new Intent(context, LoadingActivity.class);

        // The extras pass the message fields to LoadingActivity, plus a flag marking that the
        // launch came from a notification.
        notificationIntent.putExtra("is_from_notification", true);
        notificationIntent.putExtra("notification_device_serial", message.getDeviceSerial());
        notificationIntent.putExtra("notification_device_name", message.getDeviceName());
        notificationIntent.putExtra("notification_channel_number", message.getChannelNumber());
        notificationIntent.putExtra("notification_alarm_output_number", message.getAlarmOutputNumber());
        notificationIntent.putExtra("notification_channel_name", message.getChannelName());
        notificationIntent.putExtra("notification_message_type", message.getMessageType());
        notificationIntent.putExtra("notification_message_type_index", message.getMessageTypeIndex());
        notificationIntent.putExtra("notification_message_app_time", message.getAppTime());
        notificationIntent.putExtra("notification_message_device_time", message.getDeviceTime());
        notificationIntent.putExtra("notification_version", message.getVersion());
        notificationIntent.putExtra("notification_id", notificationId);

        // Using the notification ID as request code keeps each PendingIntent distinct; with a
        // shared code, FLAG_UPDATE_CURRENT would replace earlier notifications' extras with the
        // newest message. FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Reads through getAccountManager(), so it depends on CustomApplication.onCreate having
        // assigned it.
        String title = CustomApplication.getInstance().getAccountManager().getAppName();

        notification.setContentTitle(title).setContentText(message.getMessageType()).setContentIntent(contentIntent);
        // 显示Notification
        notificationManager.notify(notificationId, notification.build());
    }
}
