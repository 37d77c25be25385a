/*
 * Edits one DeviceInfo that is passed in through a static field. setDevice must run before the
 * activity starts, because onCreate reads the device at once through showDevice. A device id below
 * zero means it is not stored yet, which forces add mode. A stored device opens read-only until
 * the title's right button unlocks it. The listener and task objects built here get this activity
 * in their constructors, and its state and steps are package-private so they can reach them. Which
 * input rows show depends on the registration mode picked in the bottom popup.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;
import com.elvoro.GuardingExpert.util.IpAddressValidator;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * Adds a device by hand ("device_action_key" 0) or shows a stored one (1), which the title's
 * right button turns to edit mode. Saving runs the check login (LocalDeviceCheckTask), which
 * stores a new device only when it logs in. The device is handed over in the static field before
 * the screen starts.
 */
public class LocalDeviceInfoActivity extends BaseActivity {
	/**
	 * Shared by every instance and read without a null check. Edits write into this same object,
	 * so the caller's reference sees them too.
	 */
	static DeviceInfo device;

	/** 0 adds a new device, 1 shows a stored one. */
	int pageMode = 0;
	/** 0 the fields can be edited, 1 they are only shown. */
	int viewMode = 0;
	/** A stored device is being edited: leaving without saving goes back to showing it. */
	boolean isEditMode = false;
	/** 2 saves a new device, 3 edits or saves a stored one. */
	int pendingAction = 0;
	boolean fromSadp = false;

	View rootView;
	/**
	 * Hidden by onDeleteProgressDialog once the check is over.
	 */
	View popupShade;
	/**
	 * This is the title bar's right button from BaseActivity; updateForAction casts it to Button
	 * to switch its text between save and edit.
	 */
	View actionButton;
	Button saveButton;
	Button activateButton;
	View regModeButton;
	TextView regModeText;
	View areaErrorView;
	TextView areaErrorText;
	private EditText nameEdit;
	EditText addressEdit;
	EditText portEdit;
	EditText domainEdit;
	EditText serverAddressEdit;
	private EditText userEdit;
	private EditText passwordEdit;
	private View addressRow;
	private View portRow;
	private View domainRow;
	private View serverAddressRow;

	/**
	 * Bottom popup that lists the three registration modes. Before it shows, the check image of
	 * the current mode is selected.
	 */
	PopupWindow regModePopup;
	View ddnsItem;
	View ipDomainItem;
	View ipServerItem;
	ImageView ddnsCheck;
	ImageView ipDomainCheck;
	ImageView ipServerCheck;

	public static void setDevice(DeviceInfo deviceInfo) {
		device = deviceInfo;
	}

	public static DeviceInfo getDevice() {
		return device;
	}

	/**
	 * Matches on the exact label text. A label that matches no type, including null, falls back to
	 * IP_DOMAIN instead of failing.
	 */
	static ConnectionType parseConnectionType(String label) {
		for (ConnectionType type : ConnectionType.values()) {
			if (type.getLabel().equals(label))
				return type;
		}
		return ConnectionType.IP_DOMAIN;
	}

	/** The factory credentials, which the device should not keep. */
	static boolean isDefaultPassword(String user, String password) {
		// The literals are the receivers of equals, so a null user or password never counts as
		// default and never throws.
		return "admin".equals(user) && "12345".equals(password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_device_info_activity);
		// The extra defaults to 0, so an intent without it opens add mode. viewMode starts equal
		// to pageMode, but showDevice recomputes both from the device id.
		pageMode = getIntent().getIntExtra("device_action_key", 0);
		fromSadp = getIntent().getBooleanExtra("from_sadp_key", false);
		viewMode = pageMode;

		rootView = findViewById(R.id.local_device_info_root);
		popupShade = findViewById(R.id.popup_shade);
		actionButton = rightButton;
		saveButton = (Button) findViewById(R.id.save_button);
		activateButton = (Button) findViewById(R.id.activate_button);
		regModeButton = findViewById(R.id.reg_mode_layout);
		regModeText = (TextView) findViewById(R.id.reg_mode_text);
		areaErrorView = findViewById(R.id.area_error_layout);
		areaErrorText = (TextView) findViewById(R.id.area_error_text);
		nameEdit = (EditText) findViewById(R.id.device_name_edit);
		addressEdit = (EditText) findViewById(R.id.device_address_edit);
		portEdit = (EditText) findViewById(R.id.device_port_edit);
		domainEdit = (EditText) findViewById(R.id.device_domain_edit);
		serverAddressEdit = (EditText) findViewById(R.id.device_server_address_edit);
		userEdit = (EditText) findViewById(R.id.device_user_edit);
		passwordEdit = (EditText) findViewById(R.id.device_password_edit);
		addressRow = findViewById(R.id.device_address_row);
		portRow = findViewById(R.id.device_port_row);
		domainRow = findViewById(R.id.device_domain_row);
		serverAddressRow = findViewById(R.id.device_server_address_row);

		// Inflated with no parent. The popup is match-parent wide and wrap-content tall (-1, -2),
		// and the last argument makes it focusable so it takes touches first.
		View popupView = LayoutInflater.from(this).inflate(R.layout.reg_mode_popup, null);
		ddnsItem = popupView.findViewById(R.id.reg_mode_ddns);
		ipDomainItem = popupView.findViewById(R.id.reg_mode_ip_domain);
		ipServerItem = popupView.findViewById(R.id.reg_mode_ip_server);
		ddnsCheck = (ImageView) popupView.findViewById(R.id.reg_mode_ddns_check);
		ipDomainCheck = (ImageView) popupView.findViewById(R.id.reg_mode_ip_domain_check);
		ipServerCheck = (ImageView) popupView.findViewById(R.id.reg_mode_ip_server_check);
		regModePopup = new PopupWindow(popupView, -1, -2, true);
		regModePopup.setOnDismissListener(new PopupDismissListener(this));
		ServiceTypeClickListener typeListener = new ServiceTypeClickListener(this);
		ddnsItem.setOnClickListener(typeListener);
		ipDomainItem.setOnClickListener(typeListener);
		ipServerItem.setOnClickListener(typeListener);
		popupView.findViewById(R.id.reg_mode_cancel).setOnClickListener(new DismissPopupClickListener(this));

		LocalDeviceInfoClickListener clickListener = new LocalDeviceInfoClickListener(this);
		saveButton.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		regModeButton.setOnClickListener(clickListener);
		activateButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		portEdit.addTextChangedListener(new PortWatcher(this));
		// Must run after every view has been found, because it writes into all of them and then
		// calls updateForAction.
		showDevice();
	}

	/** Shows the device's stored values; a stored device goes back to view mode. */
	final void showDevice() {
		nameEdit.setText(device.getName());
		addressEdit.setText(device.address);
		// A port of 0 or less counts as unset and shows 8000, and an empty user name shows "admin"
		// in the same way.
		portEdit.setText(device.port > 0 ? String.valueOf(device.port) : "8000");
		domainEdit.setText(device.deviceMarker);
		serverAddressEdit.setText(device.serverAddress);
		userEdit.setText(TextUtils.isEmpty(device.getUserName()) ? "admin" : device.getUserName());
		passwordEdit.setText(device.getPassword());
		setRegMode(device.connectionType);
		// A device with an id below zero stays editable. A stored one always comes back read-only,
		// including after activation in onActivityResult.
		viewMode = device.getId() < 0 ? 0 : 1;
		updateForAction();
	}

	/** Applies pageMode and viewMode to the title, the buttons and the fields. */
	final void updateForAction() {
		// The id decides the page mode, whatever the intent asked for: a device with id -1 that
		// was opened with key 1 still shows as an add page.
		if (device.getId() < 0) {
			pageMode = 0;
			viewMode = 0;
		} else {
			pageMode = 1;
		}
		// Only a stored device whose fields are editable counts as being edited.
		isEditMode = pageMode == 1 && viewMode == 0;
		boolean editable = viewMode == 0;
		for (View field : new View[] { nameEdit, addressEdit, portEdit, domainEdit, serverAddressEdit,
				userEdit, passwordEdit, regModeButton }) {
			field.setEnabled(editable);
		}
		titleText.setText(pageMode == 0 ? getString(R.string.kManuallyAdd)
				: editable ? getString(R.string.kEdit) : device.getName());
		((Button) actionButton).setText(editable ? R.string.kSave : R.string.kEdit);
		saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		// The save button shows only while the fields are editable, and the activate button only
		// for a stored device in read-only mode.
		activateButton.setVisibility(pageMode == 1 && !editable ? View.VISIBLE : View.GONE);
	}

	final void runPendingAction() {
		// Action 3 on a read-only page only unlocks the fields. Every other case saves, including
		// action 0 or 2, and action 3 once editing.
		if (pendingAction == 3 && viewMode == 1) {
			viewMode = 0;
			updateForAction();
		} else {
			saveDevice();
		}
	}

	/** Checks the input, puts it in the device and runs the check login. */
	final void saveDevice() {
		String address = addressEdit.getText().toString().trim();
		String port = portEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Address and port are required only in IP_DOMAIN mode. The other modes rely on the domain
		// and server fields, which are not checked here.
		if (device.connectionType == ConnectionType.IP_DOMAIN) {
			if (TextUtils.isEmpty(address)) {
				ToastUtil.show(this, R.string.kErrorIpAddressNull);
				return;
			}
			if (address.matches("[0-9.]+") && !IpAddressValidator.isValidIpv4(address)) {
				ToastUtil.show(this, R.string.kErrorIpAddressInvalid);
				return;
			}
			if (TextUtils.isEmpty(port)) {
				ToastUtil.show(this, R.string.kErrorDevicePortNull);
				return;
			}
		}
		// Every mode requires a non-empty password, which is kept as typed and not trimmed.
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, R.string.kErrorDevicePasswordNull);
			return;
		}
		device.setName(nameEdit.getText().toString().trim());
		device.address = address;
		// An empty port, which is allowed outside IP_DOMAIN, is stored as 0, and showDevice later
		// displays that as 8000.
		device.port = TextUtils.isEmpty(port) ? 0 : Integer.parseInt(port);
		device.deviceMarker = domainEdit.getText().toString().trim();
		device.serverAddress = serverAddressEdit.getText().toString().trim();
		device.setLoginName(userEdit.getText().toString().trim());
		device.setPassword(password);
		// A new device is stored by the check login when it succeeds; a stored one is saved first.
		boolean saved = device.getId() < 0 ? ServiceManager.getInstance().canAddEntity(device, true)
				: ServiceManager.getInstance().updateEntity(device, true);
		// The fields above were already written into the device object, so they stay changed in
		// memory even when the store refuses it. The dialog shows ErrorManager's last error.
		if (!saved) {
			ProgressDialogs.showError(this, ErrorManager.getInstance().getLastError());
			return;
		}
		// The check runs asynchronously, and this method returns without waiting for it.
		new LocalDeviceCheckTask(this, this, device, false).execute(null, null, null);
	}

	/** Leaves the add page without saving. */
	final void exitEdit() {
		// RESULT_CANCELED tells the caller nothing was added. finishWithAddStatus, in contrast,
		// returns RESULT_OK with "device_add_status".
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	final void addCheckedDevice() {
		// A stored device was already saved in saveDevice, so only a device with an id below zero
		// is added here.
		if (device.getId() < 0)
			ServiceManager.getInstance().addEntity(device);
	}

	final void finishWithAddStatus(int status) {
		Intent intent = new Intent();
		intent.putExtra("device_add_status", status);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/** After the check: the shade behind the waiting dialog goes. */
	final void onDeleteProgressDialog() {
		popupShade.setVisibility(View.GONE);
	}

	final void hideInput(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard unconditionally. The view must be attached, because its window
		// token identifies the window.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	final void showRegModePopup(ConnectionType current) {
		// Exactly one check image is selected, the one for current. A mode outside these three
		// selects none of them.
		ddnsCheck.setSelected(current == ConnectionType.DDNS);
		ipDomainCheck.setSelected(current == ConnectionType.IP_DOMAIN);
		ipServerCheck.setSelected(current == ConnectionType.IPSERVER);
		regModePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// Posted, so it runs on a later pass of the UI thread, after showAtLocation has returned.
		rootView.post(new ShowViewRunnable(this));
	}

	/** Shows the fields the registration mode needs. */
	final void setRegMode(ConnectionType type) {
		// The mode goes into the device at once, so saveDevice checks the latest choice. IP_DOMAIN
		// shows the address and port rows, DDNS shows only the domain row, and IPSERVER shows the
		// domain and server-address rows.
		device.connectionType = type;
		regModeText.setText(type.getLabel());
		addressRow.setVisibility(type == ConnectionType.IP_DOMAIN ? View.VISIBLE : View.GONE);
		portRow.setVisibility(type == ConnectionType.IP_DOMAIN ? View.VISIBLE : View.GONE);
		domainRow.setVisibility(type == ConnectionType.IP_DOMAIN ? View.GONE : View.VISIBLE);
		serverAddressRow.setVisibility(type == ConnectionType.IPSERVER ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		// A read-only page closes at once. While the fields are editable, the user must first
		// confirm giving up the changes.
		if (viewMode == 1) {
			finish();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.kPrompt).setMessage(R.string.kGiveUpEdit)
				.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(this))
				.setNegativeButton(R.string.kCancel, new IgnoreClickListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with an OK result and data is handled. Status 0 shows the activated
		// toast, and any other value shows the already-active toast. Either way the device is
		// shown again, read-only.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			ToastUtil.show(this, data.getIntExtra("activate_status", 0) == 0
					? R.string.kActivateSuccessful : R.string.kAlreadyActivate);
			showDevice();
		}
	}
}
