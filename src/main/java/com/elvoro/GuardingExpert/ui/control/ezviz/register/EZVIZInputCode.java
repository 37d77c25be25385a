/*
 * Is the verify-code step of the register and reset flows. It shows where the code was sent, reads
 * the code the user types, and passes it with the account to SendCodeTask. CodeTextWatcher
 * controls the next button, which starts disabled. The next screen is opened for a result through
 * startActivityForResultWithExtras. A result of 2 from it is passed back up, and this screen
 * closes too, so the whole chain unwinds.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ClearEditText;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * Second step: the code mailed to the address, checked by SendCodeTask.
 */
public class EZVIZInputCode extends BaseActivity {
	String type;
	String account;
	String verifyCode;
	ClearEditText codeInput;
	Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_input_code_activity);
		type = getIntent().getStringExtra("TYPE");
		account = getIntent().getStringExtra("VERIFY_ACCOUNT");
		// Can be null; then the "sent to" line shows the account instead.
		String sentTo = getIntent().getStringExtra("PHONE_NUMBER");
		titleText.setText(R.string.kVerifyCode);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.ezviz_inputcode_sent_to)).setText(getString(R.string.kCodeSentTo,
				sentTo != null ? sentTo : account));
		codeInput = (ClearEditText) findViewById(R.id.ezviz_inputcode_code);
		nextButton = (Button) findViewById(R.id.ezviz_inputcode_next);
		// Stays disabled until CodeTextWatcher enables it.
		nextButton.setEnabled(false);
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed and kept in a field before SendCodeTask starts.
				verifyCode = codeInput.getText().toString().trim();
				new SendCodeTask(EZVIZInputCode.this, account, verifyCode).execute(null, null, null);
			}
		});
	}

	final void startActivityForResultWithExtras(Context context, Class<?> activity, String key1, String value1,
			String key2, String value2, String key3, String value3, int requestCode) {
		// Each key is put even when its value is null; the receiver then reads null.
		startActivityForResult(new Intent(context, activity).putExtra(key1, value1).putExtra(key2, value2)
				.putExtra(key3, value3), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only the result code is checked. Other results leave this
		// screen open so the user can retry.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}
}
