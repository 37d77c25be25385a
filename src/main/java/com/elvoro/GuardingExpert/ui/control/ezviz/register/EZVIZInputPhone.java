/*
 * Is the first step of the register and forgotten-password flows. The screen here only builds the
 * title bar and back button; PhoneInputController drives the rest. The two start helpers open
 * later steps with request code 10. When one of them ends with result 2, this screen sets result 2
 * and closes, so its caller sees the flow completed.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * First step of registering ("TYPE" EZVIZ_REGISTER) or of a forgotten password
 * (EZVIZ_FORFET_PWD): the address or account and the captcha, driven by PhoneInputController.
 */
public class EZVIZInputPhone extends BaseActivity {
	private View contentLayout;
	PhoneInputController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_input_phone_activity);
		contentLayout = findViewById(R.id.ezviz_inputphone_layout);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Built after setContentView and the title bar setup, so the layout and getTitleView are
		// ready for it.
		controller = new PhoneInputController(this);
	}

	/**
	 * These accessors let classes in this package reach the content layout and the inherited title
	 * view.
	 */
	final View getContentLayout() {
		return contentLayout;
	}

	final TextView getTitleView() {
		return titleText;
	}

	final void startActivityWithTwoExtras(Context context, Class<?> activity, String key1, String value1,
			String key2, String value2) {
		// Always uses request code 10; onActivityResult does not check it.
		startActivityForResult(new Intent(context, activity).putExtra(key1, value1).putExtra(key2, value2), 10);
	}

	final void startActivityWithThreeExtras(Context context, Class<?> activity, String key1, String value1,
			String key2, String value2, String key3, String value3) {
		startActivityForResult(new Intent(context, activity).putExtra(key1, value1).putExtra(key2, value2)
				.putExtra(key3, value3), 10);
	}

	/** The later steps end with result 2 when the account is made or the password reset. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}
}
