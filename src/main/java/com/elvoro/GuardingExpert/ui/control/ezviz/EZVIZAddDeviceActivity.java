/*
 * Looks a cloud device up by serial and then adds it with a verify code. Both steps run a task on
 * a new plain Thread, and each gets a wait dialog from showWait. The tasks share this activity's
 * package-private fields (serial, verify code, found device, flag, views) and its handler. A
 * serial in the launching intent starts the lookup at once; otherwise the title's right button
 * starts it with the typed text. verifyDevice starts the second task.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * Adds a device to the cloud account: its serial comes from the QR scan ("EZVIZ" extra) or is
 * typed in; the device is looked up (LoadDeviceTask), then added with its verify code
 * (VerifyDeviceTask).
 */
public class EZVIZAddDeviceActivity extends BaseActivity {
	/**
	 * Created while the activity is constructed on the UI thread, so work posted to it from the
	 * task threads runs there.
	 */
	final Handler handler = new Handler();
	String deviceSerial;
	String verifyCode;
	CameraInfo deviceInfo;
	boolean deviceFound = false;
	InputMethodManager inputMethodManager;
	View deviceInfoLayout;
	ImageView deviceIcon;
	TextView deviceNameText;
	EditText verifyCodeEdit;
	private EditText serialEdit;

	/**
	 * Static and package-private, taking the activity explicitly. It only creates the dialog, so
	 * the caller must show it.
	 */
	static AlertDialog buildErrorDialog(EZVIZAddDeviceActivity activity, String message) {
		return new AlertDialog.Builder(activity).setTitle(R.string.kPrompt).setMessage(message)
				.setPositiveButton(R.string.kConfirm, null).create();
	}

	private AlertDialog showWait() {
		// The dialog cannot be cancelled, so back presses do not close it while a task runs. Each
		// call builds a new dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.kWaiting).setCancelable(false).create();
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_add_device_activity);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleText.setText(R.string.kAdd);
		rightButton.setText(R.string.kSearch);
		deviceInfoLayout = findViewById(R.id.ezviz_device_info_layout);
		deviceIcon = (ImageView) findViewById(R.id.ezviz_device_icon);
		deviceNameText = (TextView) findViewById(R.id.ezviz_device_name);
		serialEdit = (EditText) findViewById(R.id.ezviz_serial_edit);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDevice(serialEdit.getText().toString().trim());
			}
		});
		findViewById(R.id.ezviz_add_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askVerifyCode();
			}
		});
		String serial = getIntent().getStringExtra("EZVIZ");
		if (!TextUtils.isEmpty(serial)) {
			serialEdit.setText(serial);
			loadDevice(serial);
		}
	}

	private void loadDevice(String serial) {
		deviceSerial = serial;
		// The flag is reset before the new lookup, so a result from an earlier serial is not taken
		// for this one.
		deviceFound = false;
		// The dialog is already showing when the thread starts and is handed to the task.
		new Thread(new LoadDeviceTask(this, showWait())).start();
	}

	private void askVerifyCode() {
		// A fresh EditText is made for each prompt and kept in the field, replacing the one from
		// any earlier prompt.
		verifyCodeEdit = new EditText(this);
		verifyCodeEdit.setHint(R.string.kVerifyCode);
		new AlertDialog.Builder(this).setTitle(R.string.kVerifyCode).setView(verifyCodeEdit)
				.setPositiveButton(R.string.kConfirm, new VerifyCodeClickListener(this))
				.setNegativeButton(R.string.kCancel, null).show();
	}

	final void verifyDevice() {
		new Thread(new VerifyDeviceTask(this, showWait())).start();
	}
}
