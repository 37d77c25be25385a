/*
 * Collects a serial and Wi-Fi credentials, then drives the SadpWifiConfigurator singleton. It
 * validates the serial, initialises the configurator with this activity, registers as its listener
 * and starts sending the network. A reported device whose serial matches is handled on the UI
 * thread: the configurator is stopped, a fresh DeviceInfo goes through LocalDeviceInfoActivity's
 * static handoff, and that screen opens in add mode. The serial can also come back from a
 * CaptureActivity scan. onDestroy unregisters and stops the configurator, so the singleton is left
 * with no reference to this screen.
 */
package com.elvoro.GuardingExpert.ui.control.devices.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.login.SadpWifiConfigurator;
import com.elvoro.GuardingExpert.business.wifi.DeviceFoundListener;
import com.elvoro.GuardingExpert.business.wifi.FoundDevice;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.devices.CaptureActivity;
import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * Wi-Fi add: the device's serial (typed, or scanned from its label) and the Wi-Fi network are
 * sent by the one-step configuration; when the device with that serial comes up on the LAN, it is
 * added through LocalDeviceInfoActivity.
 */
public class WiFiDeviceSerialActivity extends BaseActivity implements DeviceFoundListener {
	private EditText serialEdit;
	private EditText ssidEdit;
	private EditText keyEdit;
	private TextView stateText;
	/**
	 * Set by startConfig and compared in onDeviceFound, and null until the first start.
	 */
	private String serial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_device_serial_activity);
		titleText.setText(R.string.kWifiAdd);
		rightButton.setVisibility(View.GONE);
		serialEdit = (EditText) findViewById(R.id.wifi_serial_edit);
		ssidEdit = (EditText) findViewById(R.id.wifi_ssid_edit);
		keyEdit = (EditText) findViewById(R.id.wifi_key_edit);
		stateText = (TextView) findViewById(R.id.wifi_state_text);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.wifi_scan_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WiFiDeviceSerialActivity.this, CaptureActivity.class);
				intent.putExtra("scan_device_qrcode_type", "local_device");
				// Request code 0. onActivityResult looks only at the returned data, not at this
				// code or the result code.
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.wifi_start_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startConfig();
			}
		});
	}

	private void startConfig() {
		serial = serialEdit.getText().toString().trim();
		// An invalid serial returns before the configurator is touched, so no listener is
		// registered.
		if (!SadpWifiConfigurator.getInstance().isValidPin(serial)) {
			ToastUtil.show(this, R.string.kSerialNoInvalid);
			return;
		}
		// The order is init, then listener, then start, so a device reported as soon as sending
		// starts already reaches this activity.
		SadpWifiConfigurator.getInstance().init(this);
		SadpWifiConfigurator.getInstance().setListener(this);
		// SSID and key are passed untrimmed. The boolean from start picks between the configuring
		// state text and a failure toast.
		if (SadpWifiConfigurator.getInstance().start(ssidEdit.getText().toString(), keyEdit.getText().toString()))
			stateText.setText(R.string.kWifiConfiguring);
		else
			ToastUtil.show(this, R.string.kWifiConfigFail);
	}

	/** Called from the search thread: only the device with the typed serial counts. */
	@Override
	public void onDeviceFound(final FoundDevice found) {
		// Suffix match: a reported serial "ABC123456" matches a typed "123456", so the typed text
		// may be the tail of the full serial.
		if (!found.serialNo.endsWith(serial))
			return;
		// Unregistered on the reporting thread before the hop. Stopping the configurator waits for
		// the UI thread.
		SadpWifiConfigurator.getInstance().setListener(null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SadpWifiConfigurator.getInstance().stop();
				DeviceInfo device = new DeviceInfo();
				device.setName(found.serialNo);
				device.address = found.ip;
				device.port = found.port;
				LocalDeviceInfoActivity.setDevice(device);
				Intent intent = new Intent(WiFiDeviceSerialActivity.this, LocalDeviceInfoActivity.class);
				// Key 0 opens the info page in add mode, and the device's name starts as the full
				// reported serial.
				intent.putExtra("device_action_key", 0);
				startActivity(intent);
				// Finishing here means that going back from the add page skips this screen.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries "two_dimension_code_key" fills the serial field, whatever the
		// request or result code.
		if (data != null && data.getStringExtra("two_dimension_code_key") != null)
			serialEdit.setText(data.getStringExtra("two_dimension_code_key"));
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared before stopping, so the singleton, which outlives this activity,
		// holds no reference to it.
		SadpWifiConfigurator.getInstance().setListener(null);
		SadpWifiConfigurator.getInstance().stop();
		super.onDestroy();
	}
}
