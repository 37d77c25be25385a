/*
 * Builds the prompt once in onCreate but does not show it; subclasses show promptDialog when
 * needed. The confirm button checks the entry against the stored lock password.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;

/**
 * A screen behind the lock password: promptDialog asks for it and calls onPermissionGranted when
 * it matches; a wrong or empty one is refused with a message and the prompt stays.
 */
public abstract class PermissionActivity extends Activity {
	protected Dialog promptDialog;

	public abstract void onPermissionGranted();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		promptDialog = new Dialog(this);
		promptDialog.setTitle(R.string.kPrompt);
		promptDialog.setContentView(R.layout.password_prompt);
		// Not cancelable, so back or an outside touch cannot close it without the password.
		promptDialog.setCancelable(false);
		final EditText input = (EditText) promptDialog.findViewById(R.id.prompt_password);
		promptDialog.findViewById(R.id.prompt_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = input.getText().toString();
				// An empty entry is refused even when the stored password is empty, so an unset
				// password never grants access.
				if (password.length() > 0 && password.equals(SystemConfig.getInstance().getPassword())) {
					promptDialog.dismiss();
					onPermissionGranted();
				} else {
					input.setText("");
					Toast.makeText(PermissionActivity.this, R.string.kPasswordError, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
