/*
 * Lists the devices found by a QR scan, lets the user check some of them, and adds the checked
 * ones. The list arrives as a serializable "scanlist" extra, and ScanResultItemClickListener and
 * SelectAllClickListener toggle the items' checked flags and refresh selectedCountText. On add,
 * the checked items become DeviceInfo records stored through ServiceManager, and one ScanAddTask
 * per stored device runs on the pooled executor. pendingCount and lockObject let the last of those
 * tasks finish the screen through handler.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;
import com.elvoro.GuardingExpert.util.ExecutorManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends BaseActivity implements
		OnClickListener {

	ScanResultAdapter scanAdapter;
	/**
	 * The adapter and both click listeners share this list and read the checked flags of its
	 * items.
	 */
	List<ScanResultItem> scanResults = new ArrayList<ScanResultItem>();
	/**
	 * Select-all state, flipped by SelectAllClickListener on each press of the right button.
	 */
	boolean allSelected = false;
	/**
	 * Number of ScanAddTasks not yet counted down; it is set before any task is submitted and
	 * afterwards only changed under lockObject.
	 */
	int pendingCount;
	String lockObject = "lock";

	/**
	 * Created with the activity, so ScanAddFinishRunnable posted from worker threads runs on the
	 * thread that created the activity.
	 */
	Handler handler = new Handler();
	Dialog progressDialog;

	TextView selectedCountText;

	private RelativeLayout maskLayout;
	private ImageView maskImage;
	private TextView maskText;
	private LinearLayout addLayout;
	private ListView scanListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result_list);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(R.drawable.selected_selector);
		titleText.setText(R.string.kScanResult);

		addLayout = (LinearLayout) findViewById(R.id.ll_scan_result_add);
		maskLayout = (RelativeLayout) findViewById(R.id.scan_result_mask);
		maskImage = (ImageView) findViewById(R.id.iv_scan_result_mask);
		maskText = (TextView) findViewById(R.id.tv_scan_result_mask);
		selectedCountText = (TextView) findViewById(R.id.tv_scan_result_num);
		scanListView = (ListView) findViewById(R.id.scan_result_list);

		Intent intent = getIntent();
		List<ScanResultItem> list = (List<ScanResultItem>) intent.getSerializableExtra("scanlist");
		// The starting intent must carry a "scanlist" extra; without it, list is null and this
		// loop throws NullPointerException.
		for (ScanResultItem item : list) {
			scanResults.add(item);
		}
		
		scanAdapter = new ScanResultAdapter(ScanResultActivity.this,
				scanResults);
		scanListView.setAdapter(scanAdapter);
		// An empty scan shows the mask instead of the list, and both the mask's image and its text
		// reopen the scanner.
		if (scanResults.size() == 0) {
			scanListView.setVisibility(View.GONE);
			maskLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			scanListView.setVisibility(View.VISIBLE);
			maskLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.INVISIBLE);
		}
		scanListView.setOnItemClickListener(new ScanResultItemClickListener(this));
		
		maskText.setOnClickListener(this);
		maskImage.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		rightButton.setOnClickListener(new SelectAllClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_scan_result_mask:
			// The new scanner screen is started before this one finishes, so the user lands back
			// in scanning.
			startCaptureActivity();
			finish();
			break;
		case R.id.iv_scan_result_mask:
			startCaptureActivity();
			finish();
			break;
		case R.id.ll_scan_result_add:
			if (scanResults.size() > 0) {

				ArrayList<DeviceInfo> addList = new ArrayList<DeviceInfo>();

				for (ScanResultItem scanResultItem : scanResults) {
					if (scanResultItem.checked) {
						DeviceInfo temp = new DeviceInfo();
						temp.setName(scanResultItem.getName());
						// The item's type decides how address and port are stored: type 0 gives
						// IP_DOMAIN with address and port; type 3 gives DDNS with address as
						// deviceMarker and port as ddnsPort; any other type gives IPSERVER with
						// those same DDNS-style fields.
						if (scanResultItem.getType() == 0) {
							temp.connectionType = ConnectionType.IP_DOMAIN;
							temp.address = scanResultItem.getAddress();
							temp.port = scanResultItem.getPort();
						} else if (scanResultItem.getType() == 3) {
							temp.connectionType = ConnectionType.DDNS;
							temp.deviceMarker = scanResultItem.getAddress();
							temp.ddnsPort = scanResultItem.getPort();
							temp.serverAddress = scanResultItem.getServerAddress();
						} else {
							temp.connectionType = ConnectionType.IPSERVER;
							temp.deviceMarker = scanResultItem.getAddress();
							temp.ddnsPort = scanResultItem.getPort();
							temp.serverAddress = scanResultItem.getServerAddress();
						}
						temp.setLoginName(scanResultItem.getUserName());
						temp.setPassword(scanResultItem.getPassword());

						addList.add(temp);
					}
				}
				// If nothing is checked, a toast is shown and the method returns before the
				// progress dialog opens.
				if (addList.size() == 0) {
					ToastUtil.makeText(ScanResultActivity.this, getResources().
									getString(R.string.kSelectAtLeastOneDevice), 					
							Toast.LENGTH_SHORT).show();

					return;
				}

				progressDialog = ProgressDialogs.showProgress(this);


				// addEntities may store fewer devices than it is given. The shortfall is reported
				// with the last error, and only the stored devices go on to a login attempt; for
				// example, 3 checked and 2 stored gives one error toast and a pendingCount of 2.
				ArrayList<DeviceInfo> addedDevices = ServiceManager.getInstance().addEntities(addList);
				if (addList.size() > addedDevices.size()) {
					int errorCode = ErrorManager.getInstance().getLastError();
					String hint = ErrorManager.getInstance().getErrorDescription(errorCode);

					ToastUtil.makeText(ScanResultActivity.this, hint, 
							Toast.LENGTH_SHORT).show();
				}

				// Must be set before any task is submitted, because a fast task reads it under the
				// lock.
				pendingCount = addedDevices.size();
				if (pendingCount > 0) {
					for (DeviceInfo deviceInfo : addedDevices) {
						ScanAddTask scanAddTask = new ScanAddTask(this,
								deviceInfo);
						ExecutorManager.getInstance().submitPooled(
								scanAddTask);
					}
				} else {
					// No device was stored, so the dialog is closed here; no task exists to post
					// the finish step.
					progressDialog.dismiss();
					ToastUtil.makeText(ScanResultActivity.this, getResources().
							getString(R.string.kDeviceHasAdded), 					
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.base_left_button:
			finish();
			break;

		default:
			break;
		}
	}

	private void startCaptureActivity() {
		Intent intent = new Intent(ScanResultActivity.this,
				CaptureActivity.class);
		intent.putExtra("scan_device_qrcode_type", "scan_device_info");
		startActivity(intent);
	}

}
