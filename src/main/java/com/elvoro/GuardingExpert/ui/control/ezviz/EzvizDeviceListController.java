/*
 * Drives the cloud-account device list inside an EZVIZFragment. The constructor finds the header,
 * account-management row and list views, wires the click listeners, and fills the adapter from
 * EzvizDeviceStore. The list, context, handler and adapter are package-visible, so the item
 * listeners and background tasks can read the adapter and post results back, and
 * DeleteResultRunnable can edit the list in place. showDeviceList reloads from the store; the
 * right header button opens QR scanning and the account row opens account management.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.data.ezviz.EzvizDeviceStore;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.ui.control.devices.CaptureActivity;

import java.util.ArrayList;

public final class EzvizDeviceListController implements View.OnClickListener {
	ArrayList<CameraInfo> devices = new ArrayList<CameraInfo>();
	private EZVIZFragment fragment;
	Context context;
	/**
	 * Bound to the thread that builds the controller, so results posted here by background tasks
	 * run on that thread.
	 */
	Handler handler = new Handler();
	private View rootView;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private LinearLayout accountMgrLayout;
	private ListView deviceListView;
	private RelativeLayout emptyLayout;
	DeviceListAdapter adapter;

	public EzvizDeviceListController(EZVIZFragment fragment) {
		this.fragment = fragment;
		this.rootView = this.fragment.getContentView();
		context = this.fragment.getActivity();
		// Order matters: setListeners and init both use the views that findViews looks up.
		findViews();
		setListeners();
		init();
	}

	private void findViews() {
		titleView = (TextView) rootView.findViewById(R.id.base_center_title);
		titleView.setText(R.string.kCloudAccount);

		leftButton = (Button) rootView.findViewById((R.id.base_left_button));
		leftButton.setBackgroundResource(R.drawable.menu_selector);
		rightButton = (Button) rootView.findViewById(R.id.base_right_button);
		accountMgrLayout = (LinearLayout) rootView.findViewById(R.id.ll_ezviz_devicelist_accountmgr);
		deviceListView = (ListView) rootView.findViewById(R.id.lv_ezviz_devicelist_list);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.ezviz_device_list_layout);
	}

	private void setListeners() {
		accountMgrLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
	}

	private void init() {
		ArrayList<CameraInfo> dev = EzvizDeviceStore.getInstance().getDeviceList();
		// A null or empty store list leaves the controller's own empty list in place; otherwise
		// the controller takes the store's list object itself, which the adapter and later edits
		// then share.
		if (dev != null && dev.size() > 0) {
			this.devices = dev;
		}
		adapter = new DeviceListAdapter(context, devices);
		deviceListView.setAdapter(adapter);
	}

	public final void showDeviceList() {
		rightButton.setVisibility(Button.VISIBLE);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.device_add_selector);
		emptyLayout.setVisibility(View.VISIBLE);
		devices.clear();
		// The adapter holds this same list object, so clearing and refilling it in place is enough
		// before notifying.
		devices.addAll(EzvizDeviceStore.getInstance().getDeviceList());
		adapter.notifyDataSetChanged();
	}

	public final void hideDeviceList() {
		emptyLayout.setVisibility(View.GONE);
	}

	public final void onClick(View view) {
		int lastId = view.getId();
		switch (lastId) {
		case R.id.ll_ezviz_devicelist_accountmgr:
			this.fragment.launchActivity(context, EZVIZAccountMgrActivity.class);
			break;
		case R.id.base_right_button:
			Intent intent = new Intent(this.context, CaptureActivity.class);
			intent.putExtra("scan_device_qrcode_type", "EZVIZ");
			this.context.startActivity(intent);
			break;
		}
	}
}
