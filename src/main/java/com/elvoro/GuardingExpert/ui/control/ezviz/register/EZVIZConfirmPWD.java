/*
 * Is the final screen of both the register and the reset-password flows, chosen by the "TYPE"
 * extra. The account and verify code arrive as extras from the earlier steps. When registering,
 * the screen also asks for a user name. Three text watchers keep the confirm button enabled only
 * while isInputComplete holds. A click checks that the two passwords match, then starts
 * VerifyCodeTask with the user name when registering, or ResetPwdTask with the account, new
 * password and code otherwise.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ClearEditText;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * Last step: a user name and password for a new account (VerifyCodeTask, then RegisterTask), or
 * the new password of a forgotten one (ResetPwdTask).
 */
public class EZVIZConfirmPWD extends BaseActivity {
	String type;
	String verifyAccount;
	String verifyCode;
	String userName;
	String password;
	ClearEditText userNameInput;
	ClearEditText passwordInput;
	ClearEditText confirmPasswordInput;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_confirm_pwd_activity);
		type = getIntent().getStringExtra("TYPE");
		verifyAccount = getIntent().getStringExtra("VERIFY_ACCOUNT");
		// Uses the key "VerifyCode" as written, not in the capitals of the other two keys.
		verifyCode = getIntent().getStringExtra("VerifyCode");
		// Any TYPE other than EZVIZ_REGISTER, including a missing one, is treated as a password
		// reset.
		boolean register = "EZVIZ_REGISTER".equals(type);
		titleText.setText(register ? R.string.kRegister : R.string.kResetPassword);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userNameInput = (ClearEditText) findViewById(R.id.ezviz_confirm_user);
		passwordInput = (ClearEditText) findViewById(R.id.ezviz_confirm_password);
		confirmPasswordInput = (ClearEditText) findViewById(R.id.ezviz_confirm_password_again);
		confirmButton = (Button) findViewById(R.id.ezviz_confirm_button);
		// The user name field is hidden during a reset, and isInputComplete then ignores it.
		userNameInput.setVisibility(register ? View.VISIBLE : View.GONE);
		userNameInput.addTextChangedListener(new UsernameFilterWatcher(this));
		passwordInput.addTextChangedListener(new PasswordFilterWatcher(this));
		confirmPasswordInput.addTextChangedListener(new ConfirmPasswordFilterWatcher(this));
		// Starts disabled; isInputComplete is the condition for turning it on.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are stored in fields, so they stay available to the task started
				// below after the click.
				userName = userNameInput.getText().toString();
				password = passwordInput.getText().toString();
				// The comparison is exact: no trimming, and case and whitespace both count. On a
				// mismatch a toast is shown and no task starts.
				if (!password.equals(confirmPasswordInput.getText().toString())) {
					ToastUtil.show(EZVIZConfirmPWD.this, R.string.kPasswordNotMatch);
					return;
				}
				// Registration starts with only the user name; the password stays in the field for
				// later steps.
				if ("EZVIZ_REGISTER".equals(type))
					new VerifyCodeTask(EZVIZConfirmPWD.this, userName).execute(null, null, null);
				else
					new ResetPwdTask(EZVIZConfirmPWD.this, verifyAccount, password, verifyCode).execute(null, null, null);
			}
		});
	}

	/** A user name (when registering) and both passwords are given. */
	final boolean isInputComplete() {
		// Example: on a reset with an empty, hidden name field and both passwords filled in, user
		// is true and the method returns true.
		boolean user = !"EZVIZ_REGISTER".equals(type) || userNameInput.length() > 0;
		return user && passwordInput.length() > 0 && confirmPasswordInput.length() > 0;
	}
}
