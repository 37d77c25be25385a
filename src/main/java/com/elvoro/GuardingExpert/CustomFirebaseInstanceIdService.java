/*
 * Reacts to a refreshed Firebase instance token: it reads the new token, broadcasts it to
 * receivers in the app's own package, and registers it with the push server on a background
 * thread. Registration happens only while EzvizManager reports the logged-in state. An empty token
 * ends the flow after logging.
 */
package com.elvoro.GuardingExpert;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elvoro.GuardingExpert.util.LogUtil;
import com.elvoro.GuardingExpert.business.cloudmessage.push.PushServerRegistrar;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        final String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.info(CustomFirebaseInstanceIdService.class.getSimpleName(), "CustomFirebaseInstanceIdService onTokenRefresh fireBaseToken received, empty: "+TextUtils.isEmpty(token));
        // A null or empty token is neither broadcast nor registered; the log line above records
        // only whether it was empty, never the token itself.
        if(!TextUtils.isEmpty(token)){
            Intent intent = new Intent("com.elvoro.GuardingExpert.firebase.token");
            intent.putExtra("firebase_token_key", token);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // The registrar returns its boolean result synchronously, so the call runs on a new
            // thread; the result is only logged and nothing retries on false.
            new Thread(new Runnable() {
                @Override
                public void run(){
                    // The login state is read when the thread runs, not when the token arrived.
                    if (EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN) {
                        boolean isRegisterPushServer = new PushServerRegistrar().register(token);
                        LogUtil.info(CustomFirebaseInstanceIdService.class.getSimpleName(), "CustomFirebaseInstanceIdService 获取到Token,isRegisterPushServer:"+isRegisterPushServer);
                    }
                }
            }).start();
        }
    }
}
