/*
 * Account screen for the cloud login. It shows the logged-in account's index code, opens the
 * change-password activity, and logs out. Logging out calls reset(true) on the manager singleton,
 * switches off the stored auto-login setting and closes the screen. The rest of the screen's state
 * lives in those singletons, not here.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * The cloud account: its name, change the password, log out.
 */
public class EZVIZAccountMgrActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_account_mgr_activity);
		titleText.setText(R.string.kCloudAccount);
		rightButton.setVisibility(View.GONE);
		((TextView) findViewById(R.id.ezviz_account_name)).setText(EzvizAccountManager.getInstance().getLoginInfo().account.getIndexCode());
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ezviz_change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EZVIZAccountMgrActivity.this, EZVIZChangePWDActivity.class));
			}
		});
		findViewById(R.id.ezviz_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset runs before auto-login is switched off and the screen closes, and
				// nothing here waits for a result.
				EzvizManager.getInstance().reset(true);
				SystemConfig.getInstance().setSp7AccountAutoLogin(false);
				finish();
			}
		});
	}
}
