/*
 * Shows a device found by SADP discovery and held in the static sharedDevice, and lets the user
 * edit its network settings, add it or activate it. The action field, read from the launching
 * intent, drives updateForAction: 1 shows details read-only and 2 switches to edit mode. Action 3
 * validates the typed IP address, subnet mask, gateway and port, then asks for the admin password.
 * updateForAction sets viewMode (0 viewing, 1 editing) before calling helpers that show, hide or
 * enable views according to it. startAddDevice and startActivateDevice open other activities with
 * request codes 0 and 1, whose results refresh the screen and show a toast.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ClearEditText;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.util.IpAddressValidator;
import com.elvoro.GuardingExpert.ui.control.devices.ActivateDeviceActivity;
import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

import java.util.regex.Pattern;

public class SADPDeviceInfoActivity extends BaseActivity {
	/**
	 * Both are compile-time constants, which lets updateTitleAndEditButton use them as switch case
	 * labels.
	 */
	private final int stateEdit = 1;//标记是否是修改设备信息状态
	private final int stateView = 0;//标记是否是查看设备信息状态
	/**
	 * 0 while viewing, 1 while editing; every visibility and enable helper branches on it.
	 */
	int viewMode = 0;//界面查看状态
	/**
	 * Defaults to 1 and is overwritten from the "device_action_key" intent extra in onCreate.
	 */
	int action = 1;//查看、编辑、保存
	/**
	 * Static so it can be set with setSharedDevice before this activity starts; onCreate and the
	 * helpers dereference it, so it must be non-null by then.
	 */
	static SadpDeviceInfo sharedDevice;
	/**
	 * Built when the first save passes validation and reused on later saves.
	 */
	AlertDialog passwordDialog = null;
	private TextView infoText;
	private ImageView topLine;
	private ImageView underLine;
	private ClearEditText softVersionEdit;
	private ClearEditText serialEdit;
	private TableRow softVersionRow;
	private TableRow serialRow;
	private ClearEditText macEdit;
	private TableRow macRow;
	private LinearLayout remarkLayout;//备注栏（未激活设备显示）
	private Button activateButton;//添加/激活按钮
	private LinearLayout dhcpLayout;//dhcpSwitch
	private ImageView dhcpTopLine;
	private ImageView dhcpSwitchImage;
	private ImageView dhcpBottomLine;
	private View dhcpTopMargin;
	ClearEditText ipAddressEdit;//ip
	ClearEditText subnetMaskEdit;//掩码
	ClearEditText gatewayEdit;//网关
	ClearEditText portEdit;//port

	public static SadpDeviceInfo getSharedDevice() {
		return sharedDevice;
	}

	public static void setSharedDevice(SadpDeviceInfo device) {
		sharedDevice = device;
	}

	/**隐藏软键盘*/
	static void hideSoftInput(SADPDeviceInfoActivity activity, View view) {
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; hiding is requested only while the input
		// method is active.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
		}
	}

	/**把当前设备信息和输入的网络参数写入目标对象*/
	static void copyNetworkParams(SADPDeviceInfoActivity activity, SadpDeviceInfo target) {
		// Identity and status fields come from sharedDevice, while address, mask, gateway and port
		// come from the edit fields. The port text must parse as an integer or Integer.valueOf
		// throws.
		target.macAddress = sharedDevice.macAddress;
		target.softwareVersion = sharedDevice.softwareVersion;
		target.serialNo = sharedDevice.serialNo;
		target.activated = sharedDevice.activated;
		target.deviceType = sharedDevice.deviceType;
		target.description = sharedDevice.description;
		target.bootTime = sharedDevice.bootTime;
		target.dhcpEnabled = sharedDevice.dhcpEnabled;
		target.httpPort = sharedDevice.httpPort;
		target.ipAddress = activity.ipAddressEdit.getText().toString();
		target.subnetMask = activity.subnetMaskEdit.getText().toString();
		target.gateway = activity.gatewayEdit.getText().toString();
		target.port = Integer.valueOf(activity.portEdit.getText().toString());
	}

	static void showPromptDialog(SADPDeviceInfoActivity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.kPrompt);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.kConfirm, new PromptConfirmClickListener(activity));
		builder.create().show();
	}

	/**打开设备添加界面*/
	static void startAddDevice(SADPDeviceInfoActivity activity) {
		// Only the address and port of sharedDevice are passed on, through
		// LocalDeviceInfoActivity's static setDevice, with action 0 and the SADP flag; request
		// code 0 is handled in onActivityResult.
		DeviceInfo device = new DeviceInfo();
		device.address = sharedDevice.ipAddress;
		device.port = sharedDevice.port;
		LocalDeviceInfoActivity.setDevice(device);
		Intent intent = new Intent();
		intent.putExtra("device_action_key", 0);
		intent.putExtra("from_sadp_key", true);
		intent.setClass(activity, LocalDeviceInfoActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	/**打开设备激活界面*/
	static void startActivateDevice(SADPDeviceInfoActivity activity) {
		// Request code 1 routes the result to the activation branch of onActivityResult.
		Intent intent = new Intent();
		intent.setClass(activity, ActivateDeviceActivity.class);
		intent.putExtra("from_sadp_key", true);
		activity.startActivityForResult(intent, 1);
	}

	static int resetViewMode(SADPDeviceInfoActivity activity) {
		// Sets view mode 0 and returns that same value.
		activity.viewMode = 0;
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sadp_device_info_activity);

		Intent intent = this.getIntent();
		if(intent != null) {
			// A missing extra keeps the default 1, the read-only view.
			this.action = intent.getIntExtra("device_action_key", 1);
		}

		leftButton.setBackgroundResource(R.drawable.back_selector);//返回按钮,设置背景
		leftButton.setFocusable(true);
		leftButton.requestFocus();

		infoText = (TextView) this.findViewById(R.id.sadp_device_info_textview);
		topLine = (ImageView) this.findViewById(R.id.sadp_device_info_top_line);
		underLine = (ImageView) this.findViewById(R.id.sadp_device_info_under_line);
		macEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_macaddress_edittext);
		macRow = (TableRow) this.findViewById(R.id.sadp_device_info_macaddress_tablerow);
		softVersionEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_softversion_edittext);
		softVersionRow = (TableRow) this.findViewById(R.id.sadp_device_info_softversion_tablerow);
		serialEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_serialno_edittext);
		serialRow = (TableRow) this.findViewById(R.id.sadp_device_info_serialno_tablerow);

		dhcpTopMargin = this.findViewById(R.id.sadp_dhcp_switch_top_margin);
		dhcpTopLine = (ImageView) this.findViewById(R.id.sadp_dhcp_switch_top_line);
		dhcpLayout = (LinearLayout) this.findViewById(R.id.sadp_dhcp_switch_layout);
		dhcpSwitchImage = (ImageView) this.findViewById(R.id.sadp_dhcp_switch_imageview);
		dhcpBottomLine = (ImageView) this.findViewById(R.id.sadp_dhcp_switch_bottom_line);

		ipAddressEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_ipaddress_editview);
		subnetMaskEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_subnetmask_editview);
		gatewayEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_gateway_editview);
		portEdit = (ClearEditText) this.findViewById(R.id.sadp_deviceedit_port_editview);
		remarkLayout = (LinearLayout) this.findViewById(R.id.remark_layout);
		activateButton = (Button) this.findViewById(R.id.sadp_device_add_activate_button);

		leftButton.setOnClickListener(new FinishOnClickListener(this));
		rightButton.setOnClickListener(new ModeClickListener(this));
		activateButton.setOnClickListener(new ConnectClickListener(this));
		dhcpSwitchImage.setOnClickListener(new ToggleFlagClickListener(this));
		portEdit.addTextChangedListener(new PortTextWatcher(this));

		// Draws the first screen for the action from the intent, which needs sharedDevice already
		// set.
		updateForAction();

		// An unactivated device gets a prompt at once that cannot be dismissed by back or outside
		// touch, so the user must pick confirm or cancel.
		if (!sharedDevice.activated) {
			Dialog infoDlg;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.kPrompt);
			builder.setMessage(this.getResources().getString(R.string.kNotActivateAndActivate));
			builder.setPositiveButton(R.string.kConfirm, new RetryClickListener(this));
			builder.setNegativeButton(R.string.kCancel, new EmptyDialogClickListener(this));
			infoDlg = builder.create();
			infoDlg.setCancelable(false);
			infoDlg.setCanceledOnTouchOutside(false);
			infoDlg.show();
		}
	}

	/**
	 * Cases 1 and 2 set viewMode first because each helper called after it branches on viewMode.
	 * Case 3 only validates and opens the password dialog, leaving the mode unchanged, and any
	 * other action value does nothing.
	 */
	final void updateForAction() {
		switch (this.action) {
			case 1:
				this.viewMode = 0;
				this.fillFields();
				this.updateActivateButton();
				this.updateTitleAndEditButton();
				this.updateEditableFields();//设置编辑属性
				updateModeVisibility();
				break;
			case 2:
				this.viewMode = 1;
				// Edit mode refreshes the DHCP switch, which also sets which fields are enabled;
				// typed text is kept unless DHCP is on, when the fields are refilled from
				// sharedDevice.
				this.updateDhcpSwitch();
				this.updateActivateButton();
				this.updateTitleAndEditButton();
				updateModeVisibility();
				break;
			case 3:
				final String ipAddress = ipAddressEdit.getText().toString();
				final String subnetMask = subnetMaskEdit.getText().toString();
				final String gateway = gatewayEdit.getText().toString();
				final String port = portEdit.getText().toString();

				boolean isIpValid = true;

				// Checks run in order and stop at the first failure, so at most one toast is shown
				// per save.
				if (TextUtils.isEmpty(ipAddress)) {
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorIpAddressNull), Toast.LENGTH_SHORT);
				} else if(!IpAddressValidator.isValidIpv4(ipAddress)){//检查ip才可以通过验证
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorIpAddressInvalid), Toast.LENGTH_SHORT);
				} else if (TextUtils.isEmpty(subnetMask)) {
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorSubnetMaskNull), Toast.LENGTH_SHORT);
				} else if (!Pattern.compile("^(254|252|248|240|224|192|128)\\.0\\.0\\.0|255\\.(254|252|248|240|224|192|128|0)\\.0\\.0|255\\.255\\.(254|252|248|240|224|192|128|0)\\.0|255\\.255\\.255\\.(252|248|240|224|192|128|0)$").matcher(subnetMask).matches()) {
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorSubnetMaskInvalid), Toast.LENGTH_SHORT);
				} else if (TextUtils.isEmpty(gateway)) {
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorGatewayNull), Toast.LENGTH_SHORT);
				}else if(!IpAddressValidator.isValidIpv4(gateway)){//检查ip才可以通过验证
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorGatewayInvalid), Toast.LENGTH_SHORT);
				} else if(TextUtils.isEmpty(port)) {
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorDevicePortNull), Toast.LENGTH_SHORT);
				} else if(Integer.valueOf(port) < 2000 || Integer.valueOf(port) > 65535){
					isIpValid = false;
					ToastUtil.show(this, this.getResources().getString(R.string.kErrorSADPDevicePortSaveRange), Toast.LENGTH_SHORT);
				}
				if(isIpValid) {//修改网络参数
					EditText editText = new EditText(this);
					editText.setHint(R.string.kAdminPasswordPlaceHolder);
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// The password input is masked and capped at 16 characters.
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
					// The dialog is built once, and later saves show the same instance.
					if(null == this.passwordDialog) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.kPassword);
						builder.setMessage(this.getResources().getString(R.string.kInputAdminPassword));
						builder.setView(editText);
						builder.setPositiveButton(R.string.kConfirm, new PasswordConfirmClickListener(this, editText));
						builder.setNegativeButton(R.string.kCancel, new ClearTextClickListener(this,editText));
						this.passwordDialog = builder.create();
					}
					this.passwordDialog.show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from startAddDevice and 1 from startActivateDevice.
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					this.updateForAction();
					if (data != null) {
						// A missing status defaults to 1, so the success toast needs an explicit
						// 0.
						int addStatus = data.getIntExtra("device_add_status", 1);
						if (addStatus == 0) {
							ToastUtil.show(this, R.string.kAddSucceed);
						}
					}
				}
				break;
			case 1:
				// Unlike the add branch, the activation result refreshes the screen whatever the
				// result code.
				this.updateForAction();
				int activateStatus;//0成功,其他为设备已被激活
				if (resultCode == Activity.RESULT_OK && null != data) {
					// A missing extra defaults to 0, which shows the success toast, and any
					// non-zero value is treated as already activated.
					activateStatus = data.getIntExtra("activate_status", 0);
					switch (activateStatus) {
						case 0://激活成功
							ToastUtil.show(this, R.string.kActivateSuccessful);
							break;
						default://已激活
							ToastUtil.show(this, R.string.kAlreadyActivate);
							break;
					}
				}
			default:
				break;
		}
	}

	private void updateModeVisibility() {
		// View mode shows the identity rows and hides the DHCP switch, edit mode does the reverse,
		// and any other mode leaves visibilities untouched.
		if (this.viewMode == 0) {
			//查看状态界面显示
			infoText.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.VISIBLE);
			underLine.setVisibility(View.VISIBLE);
			macRow.setVisibility(View.VISIBLE);
			softVersionRow.setVisibility(View.VISIBLE);
			serialRow.setVisibility(View.VISIBLE);

			dhcpLayout.setVisibility(View.GONE);
			dhcpBottomLine.setVisibility(View.GONE);
			dhcpTopMargin.setVisibility(View.GONE);
			dhcpTopLine.setVisibility(View.GONE);
		} else if(this.viewMode == 1) {
			//编辑状态界面显示
			infoText.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			underLine.setVisibility(View.GONE);
			macRow.setVisibility(View.GONE);
			softVersionRow.setVisibility(View.GONE);
			serialRow.setVisibility(View.GONE);

			dhcpLayout.setVisibility(View.VISIBLE);
			dhcpBottomLine.setVisibility(View.VISIBLE);
			dhcpTopMargin.setVisibility(View.VISIBLE);
			dhcpTopLine.setVisibility(View.VISIBLE);
		}
	}

	private void updateActivateButton() {
		if (this.viewMode == 0) {
			this.activateButton.setVisibility(View.VISIBLE);
			// In view mode the button reads Add for an activated device and Activate otherwise,
			// with the remark layout shown only in the unactivated case; in edit mode both are
			// hidden.
			if(sharedDevice.activated) {
				this.activateButton.setText(R.string.kAdd);
				this.activateButton.setTextColor(this.getResources().getColor(R.color.common_color_black));
				this.remarkLayout.setVisibility(View.GONE);
			} else {
				this.activateButton.setText(R.string.kActivate);
				this.activateButton.setTextColor(this.getResources().getColor(R.color.bg_title_color));
				this.remarkLayout.setVisibility(View.VISIBLE);
			}
		} else {
			this.activateButton.setVisibility(View.GONE);
			this.remarkLayout.setVisibility(View.GONE);
		}
	}

	/**填充设备信息和网络参数*/
	private void fillFields() {
		// Overwrites every field, including any text typed in edit mode, with the values held in
		// sharedDevice.
		SadpDeviceInfo detailInfo = sharedDevice;
		this.macEdit.setText(detailInfo.macAddress);
		this.softVersionEdit.setText(detailInfo.softwareVersion);
		this.serialEdit.setText(detailInfo.serialNo);
		this.ipAddressEdit.setText(detailInfo.ipAddress);
		this.subnetMaskEdit.setText(detailInfo.subnetMask);
		this.gatewayEdit.setText(detailInfo.gateway);
		this.portEdit.setText(String.valueOf(detailInfo.port));
	}

	private void updateTitleAndEditButton() {
		// Action 3 matches neither case and keeps the current title.
		switch (this.action) {
			case 1:
				titleText.setText(R.string.kOnlineDeviceDetail);
				break;
			case 2:
				titleText.setText(R.string.kEdit);
				break;
		}
		switch (this.viewMode) {
			case stateView:
				this.rightButton.setBackgroundResource(R.drawable.device_edit_s);
				this.rightButton.setText(R.string.kEdit);
				// Editing is offered only for activated devices.
				if(sharedDevice.activated) {
					rightButton.setVisibility(View.VISIBLE);
				} else {
					rightButton.setVisibility(View.GONE);
				}
				break;
			case stateEdit:
				this.rightButton.setBackgroundResource(R.drawable.device_save_s);
				this.rightButton.setText(R.string.kSave);
				break;
		}
	}

	/**更新Dhcp开关图片*/
	final void updateDhcpSwitch() {
		// Enable states are set first; when DHCP is on (value 1), the fields are then reset to the
		// sharedDevice values.
		updateEditableFields();
		if (sharedDevice.dhcpEnabled == 1) {
			this.dhcpSwitchImage.setImageResource(R.drawable.switch_on_btn);
			this.fillFields();
		} else {
			this.dhcpSwitchImage.setImageResource(R.drawable.switch_off_btn);
		}
	}

	private void updateEditableFields() {
		if (this.viewMode == 1) {
			// With DHCP on, address, mask and gateway are locked in edit mode while the port stays
			// editable; view mode locks all four.
			if (sharedDevice.dhcpEnabled == 1) {
				this.ipAddressEdit.setEnabled(false);
				this.subnetMaskEdit.setEnabled(false);
				this.gatewayEdit.setEnabled(false);
			} else {
				this.ipAddressEdit.setEnabled(true);
				this.subnetMaskEdit.setEnabled(true);
				this.gatewayEdit.setEnabled(true);
			}
			this.portEdit.setEnabled(true);//端口可编辑
		} else if(this.viewMode == 0) {
			this.ipAddressEdit.setEnabled(false);
			this.subnetMaskEdit.setEnabled(false);
			this.gatewayEdit.setEnabled(false);
			this.portEdit.setEnabled(false);
		}
	}
}
