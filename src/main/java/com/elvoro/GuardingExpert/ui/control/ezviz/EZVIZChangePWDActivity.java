/*
 * Changes the cloud account password. The three fields each get a watcher that holds this
 * activity, and the confirm button starts disabled. isInputValid reports whether all three fields
 * hold text. A click copies the old and new passwords into fields and refuses a mismatched
 * confirmation with a toast. Otherwise it starts ChangePasswordTask on a new thread together with
 * a progress dialog that cannot be cancelled.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * Changes the cloud account's password: the old one, the new one twice.
 */
public class EZVIZChangePWDActivity extends BaseActivity {
	/**
	 * Bound to the UI thread's looper at construction, so the task thread can post results back to
	 * it.
	 */
	final Handler handler = new Handler();
	EditText firstPasswordEdit;
	EditText secondPasswordEdit;
	EditText thirdPasswordEdit;
	Button confirmButton;
	String oldPassword;
	String newPassword;
	String passwordToSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_change_pwd_activity);
		titleText.setText(R.string.kChangePassword);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		firstPasswordEdit = (EditText) findViewById(R.id.ezviz_old_password);
		secondPasswordEdit = (EditText) findViewById(R.id.ezviz_new_password);
		thirdPasswordEdit = (EditText) findViewById(R.id.ezviz_confirm_password);
		confirmButton = (Button) findViewById(R.id.ezviz_change_confirm);
		firstPasswordEdit.addTextChangedListener(new FirstPasswordWatcher(this));
		secondPasswordEdit.addTextChangedListener(new SecondPasswordWatcher(this));
		thirdPasswordEdit.addTextChangedListener(new ThirdPasswordWatcher(this));
		// Stays disabled until the watchers enable it; nothing here turns it back on.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPassword = firstPasswordEdit.getText().toString();
				newPassword = secondPasswordEdit.getText().toString();
				// The comparison is exact and untrimmed, so "abc" and "abc " count as different.
				if (!newPassword.equals(thirdPasswordEdit.getText().toString())) {
					ToastUtil.show(EZVIZChangePWDActivity.this, R.string.kPasswordNotMatch);
					return;
				}
				passwordToSave = newPassword;
				// The password fields are written before start(), and Thread.start guarantees the
				// new thread sees those writes.
				new Thread(new ChangePasswordTask(EZVIZChangePWDActivity.this,
						ProgressDialogs.showProgress(EZVIZChangePWDActivity.this))).start();
			}
		});
	}

	final boolean isInputValid() {
		// Only checks that each field is non-empty. Whether the two new passwords match is checked
		// on click.
		return firstPasswordEdit.length() > 0 && secondPasswordEdit.length() > 0 && thirdPasswordEdit.length() > 0;
	}
}
