/*
 * Routes incoming Firebase data messages as broadcasts. Messages with an empty data map, or from
 * any sender other than the one literal sender string, are dropped. A payload carrying the
 * inner-extension key goes to the Ezviz push action, tagged with the ezconnection push type. Any
 * other payload goes, together with its message type, to the app's cloud-message receiver action,
 * restricted to the app package. On both routes, a payload without a non-empty extension value
 * sends nothing.
 */
package com.elvoro.GuardingExpert;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvoro.GuardingExpert.util.LogUtil;
import com.elvoro.GuardingExpert.util.push.PushConstants;
import com.elvoro.GuardingExpert.app.CustomApplication;

import java.util.Map;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        LogUtil.info(CustomFirebaseMessagingService.class.getSimpleName(), "From: " + from+",getMessageType:"+remoteMessage.getMessageType());
        // Check if message contains a data payload.
        Map<String, String> dataMap = remoteMessage.getData();
        // Notification-only messages arrive with an empty data map, so they are logged above and
        // otherwise ignored.
        if (dataMap!= null&&dataMap.size() > 0) {
            String msgType = dataMap.get(PushConstants.PUSH_MSG_TYPE);
            String ext = dataMap.get(PushConstants.MESSAGE_EXTEND);
            // Only the presence of this key selects the route; its value is never read.
            boolean existInnerExt = dataMap.containsKey(PushConstants.INNER_MESSAGE_EXTEND);
            LogUtil.info(CustomFirebaseMessagingService.class.getSimpleName(), " onMessage: " + dataMap+" 消息类型: "+msgType+" ext: "+ext+" 是否包含ID: "+existInnerExt);
            //google firebase 远程通知
            if (!TextUtils.isEmpty(from)&&from.equals("YOUR_FIREBASE_SENDER_ID")) {
                if (existInnerExt) {
                    if (!TextUtils.isEmpty(ext)) {
                        // The extension string is forwarded unchanged, together with the fixed
                        // ezconnection push type.
                        Intent innerPushIntent = new Intent("com.ezviz.push.sdk.android.intent.action.MESSAGE");
                        innerPushIntent.putExtra(PushConstants.MESSAGE_EXTEND, ext);
                        innerPushIntent.putExtra(PushConstants.INNER_PUSH_TYPE, PushConstants.INNER_PUSH_TYPE_EZCONNECTION);
                        sendBroadcast(innerPushIntent);
                    }
                } else {
                    //向应用广播通知
                    if (!TextUtils.isEmpty(ext)) {
                        Intent intent = new Intent();
                        intent.setAction("com.elvoro.GuardingExpert.app.receiver.CloudMessageReceiver");
                        intent.setPackage(CustomApplication.getInstance().getPackageName());
                        // msgType is null when its key is absent and is passed on as is; only ext
                        // is required to be non-empty.
                        intent.putExtra(PushConstants.PUSH_MSG_TYPE, msgType);
                        intent.putExtra(PushConstants.MESSAGE_EXTEND, ext);
                        sendBroadcast(intent);
                    }
                }
            }

        }

    }
}
