/*
 * Splash screen that starts the loading flow. LoadingTask runs after permissions are granted, or
 * on creation when no password is saved, and the account manager's loadingStarted flag is set.
 * When a later creation finds the flag set, the screen routes straight through StartupNavigator if
 * it came from a notification, and otherwise it closes itself.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.NetworkHelper;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageParser;
import com.elvoro.GuardingExpert.ui.component.PermissionActivity;

/**
 * 欢迎界面，主要是登陆设备
 */
public class LoadingActivity extends PermissionActivity {
    
    /**
     * True only when the intent carries is_from_notification and NetworkHelper does not report it
     * as relaunched from recents.
     */
    boolean fromNotification = false;

    @Override
    public final void onPermissionGranted() {
        new LoadingTask(this).execute(null, null, null);
        // Setting loadingStarted makes a later creation of this screen skip the loading.
        CustomApplication.getInstance().getAccountManager().loadingStarted = true;
    }

    /**
     * 界面启动时调用该方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        Intent intent = this.getIntent();
        fromNotification = null == intent ? false : intent.getBooleanExtra("is_from_notification", false);
        
        NetworkHelper.getInstance();
        if (NetworkHelper.isRetainInRecents(this.getIntent())) {
            fromNotification = false;
        }
        
        if (fromNotification) {
            // A notification launch has its intent parsed before any routing.
            CloudMessageParser.getInstance().parse(this.getIntent());
        }

        if (!CustomApplication.getInstance().getAccountManager().loadingStarted) {
            CustomApplication.getInstance().getAccountManager();
            boolean hasPwd = !TextUtils.isEmpty(SystemConfig.getInstance().getPassword()) ? true : false;
            // With a saved password the prompt dialog is shown, and the loading task is not
            // started here.
            if (hasPwd)
                promptDialog.show();
            else {
                new LoadingTask(this).execute(null, null, null);
                CustomApplication.getInstance().getAccountManager().loadingStarted = true;
            }
        } else {
        	// loadingStarted is already set: a notification launch routes straight on, and
        	// anything else logs a stack trace and closes the screen.
        	if (fromNotification) {
        		StartupNavigator.getInstance();
        		StartupNavigator.navigate(this, fromNotification);
        	} else {
        		try {
                throw new Exception("ERROR: LOADING FROM OTHER APPLICATION OR HOME SHELL!");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        	}
        }
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed, so it never dismisses the splash.
    	if (KeyEvent.KEYCODE_BACK == keyCode)
    		return true;
    	return super.onKeyDown(keyCode, event);
	}

}
