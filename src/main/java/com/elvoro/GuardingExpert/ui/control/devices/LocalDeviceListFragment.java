/*
 * Shows the locally stored devices in a list, with an add-method panel over it. onStart reloads
 * the list from ServiceManager each time the page starts. The listener classes in this package
 * reach the package-private fields (devices, deviceAdapter, scanLayout, scanMenuAdapter,
 * progressDialog, deleteHandler) to read rows, toggle the panel and update the list. The panel's
 * rows are built from a string-array resource, and ScanMenuItemClickListener later compares their
 * labels with string resources to pick an add flow.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.dialog.DeviceClickCallback;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import java.util.ArrayList;
import java.util.List;

public class LocalDeviceListFragment extends BaseFragment {

	/**
	 * Backing list shared with deviceAdapter. It is changed in place so the adapter keeps the same
	 * reference, and every change must be followed by notifyDataSetChanged.
	 */
	List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	
	private FrameLayout deviceLayout;
	private ListView deviceListView;
	DeviceListAdapter deviceAdapter;
	private ImageView addButton;
	Dialog progressDialog;

	/**
	 * Created in onCreate, before onCreateView wires up the long-click listener that hands it to
	 * delete dialogs.
	 */
	DeviceClickCallback deleteHandler;

	LinearLayout scanLayout;
	private ListView scanListView;
	/**
	 * Menu rows for the add-method panel, one per entry of R.array.scan_list.
	 */
	private List<DeviceMenuItem> scanItems = new ArrayList<DeviceMenuItem>();
	ScanMethodAdapter scanMenuAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteHandler = new DeviceDeleteCallback(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			TextUtils.isEmpty(intent
					.getStringExtra("two_dimension_code_key"));
		}
	}

	@Override
	public final void initPage() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.setPageType(1);
		// Records this page as the current one in BaseFragment's shared static field.
		BaseFragment.currentPage = devicePage;
		
		View view = inflater.inflate(R.layout.local_devices_fragment, container, false);
		deviceLayout = (FrameLayout) view.findViewById(R.id.local_device_layout);
		addButton = (ImageView) view.findViewById(R.id.device_right_button);
		deviceListView = (ListView) view.findViewById(R.id.local_device_listview);
		deviceAdapter = new DeviceListAdapter((RootActivity) getActivity(), devices);
		deviceListView.setAdapter(deviceAdapter);
		
		scanLayout = (LinearLayout) view.findViewById(R.id.ll_scan);
		scanListView = (ListView) view.findViewById(R.id.lv_scanlist);

		// Cleared first because onCreateView can run again when the view is recreated, and the
		// rows would otherwise be duplicated.
		scanItems.clear();
		String[] array = getActivity().getResources().getStringArray(
				R.array.scan_list);
		for (String string : array) {
			DeviceMenuItem deviceMenuItem = new DeviceMenuItem(this);
			deviceMenuItem.label = string;
			// The manual-add entry gets one icon and every other entry gets a second icon;
			// ScanMenuItemClickListener uses the same label comparison to choose the flow.
			if (deviceMenuItem.label.equals(getActivity().getResources()
					.getString(R.string.kManuallyAdd))) {
				deviceMenuItem.iconResId = R.drawable.fullscreen_ptz_aperture;
			} else {
				deviceMenuItem.iconResId = R.drawable.fullscreen_ptz_focus;
			}
			scanItems.add(deviceMenuItem);
		}
		scanMenuAdapter = new ScanMethodAdapter(
				(RootActivity) getActivity(), scanItems);
		scanListView.setAdapter(scanMenuAdapter);
		
		addButton.setOnClickListener(new AddDeviceClickListener(this));
		deviceLayout.setOnClickListener(new CloseScanLayoutListener(this));
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		scanListView.setOnItemClickListener(new ScanMenuItemClickListener(this));
		deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing and then calling addAll keeps the adapter's list reference while replacing its
		// contents with whatever ServiceManager holds now.
		devices.clear();
		devices.addAll(ServiceManager.getInstance().getAll());
		deviceAdapter.notifyDataSetChanged();
	}

	/** Takes a deleted device off the list. */
	final void removeDevice(long deviceId) {
		// Only the first match is removed, and the loop breaks at once; continuing to iterate
		// after remove would throw ConcurrentModificationException.
		for (DeviceInfo device : devices) {
			if (device.getId() == deviceId) {
				devices.remove(device);
				break;
			}
		}
		deviceAdapter.notifyDataSetChanged();
	}

	final void hideScanLayout() {
		// GONE rather than INVISIBLE, so the closed panel takes no layout space.
		scanLayout.setVisibility(View.GONE);
	}
}
