/*
 * Test screen for one-step Wi-Fi setup. It starts Bonjour discovery a second after creation,
 * builds the network name and key from the typed SSID, and starts or stops configuration through
 * OneStepWifiConfigurationManager. Discovery callbacks store text in content and post message 1,
 * and the handler then shows that text. The connect and cancel buttons swap clickability as
 * configuration starts and stops.
 */
package com.hikvision.wifi.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.elvoro.GuardingExpert.R;

public class MainActivity extends Activity implements DeviceDiscoveryListener{
	private static final String TAG = "MainActivity";
	private Toast mToast = null;
	private int maskPort = 15000;
	String maskIpAddress;
	Button bn;
	Button cancelBn;
	EditText ssidEdit = null;
	EditText keyEdit = null;
	EditText waitTime = null;
	EditText frontCount = null;
	TextView contentTextView = null;
	String content = null;
	
	private Button refreshBn;
	private static final String DEFAULT_KEY = "1234567890";
	OneStepWifiConfigurationManager oneStepWifiConfigurationManager;

	/**
	 * Bound to the main thread's looper, because the activity is built there. It reads content
	 * when the message is handled, so if two callbacks arrive close together the later text may be
	 * shown twice.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 1){
				contentTextView.setText(content);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		bn = (Button) findViewById(R.id.connect_button);
		bn.setOnClickListener(new MyClickListener());
		cancelBn = (Button) findViewById(R.id.cancel_button);
		cancelBn.setOnClickListener(new CancelClickListener());
		// Cancel stays inert until configuration has started successfully.
		cancelBn.setClickable(false);
		refreshBn = (Button) findViewById(R.id.refresh_button);
		refreshBn.setOnClickListener(new RefreshClickListener());
		ssidEdit = (EditText) findViewById(R.id.ap_ssid);
		keyEdit = (EditText) findViewById(R.id.ap_pass);
		waitTime = (EditText) findViewById(R.id.wait_time);
		String wifiSSID = BaseUtil.getWifiSSID(getApplicationContext());
		ssidEdit.setText(wifiSSID);
 		keyEdit.setText(DEFAULT_KEY);
 		waitTime.setText("100");
 		frontCount = (EditText) findViewById(R.id.ap_time);
 		frontCount.setText("10");
 		contentTextView = (TextView) findViewById(R.id.device_content);
 		
 		maskIpAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
 		oneStepWifiConfigurationManager = new OneStepWifiConfigurationManager(MainActivity.this, maskIpAddress);
 		
		oneStepWifiConfigurationManager.setDeviceDiscoveryListener(this);
		
		// setUp runs one second after creation; it starts Bonjour and enables the connect button.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setUp();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (oneStepWifiConfigurationManager != null) {
			// Stops the Bonjour discovery started by setUp; network configuration itself is not
			// stopped here.
			oneStepWifiConfigurationManager.stopBonjour();
		}
	}

	class MyClickListener implements OnClickListener {
		public void onClick(View view) {
			String ssid = ssidEdit.getText().toString();
			// The SSID must start with "SJ-" or "SJ_" and have at least five characters after
			// those three.
			if(!ssid.startsWith("SJ-") && !ssid.startsWith("SJ_")) {
				showToast("ssid锟届不锟斤拷确");
				return;
			}
			String ssid5 = ssid.substring(3,ssid.length());
			if(ssid5.length() < 5) {
				showToast("ssid锟届不锟斤拷确");
				return;
			}
			// The last five characters become the key prefix and the rest is the network name:
			// "SJ-HOME7A3F9" gives the name "SJ-HOME" and the key "7A3F9" followed by DEFAULT_KEY.
			String ssidValue = ssid.substring(0,ssid.length() - 5);
			String anotherKey = ssid.substring(ssid.length() - 5, ssid.length());
			
			// The SSID field keeps what was typed, so pressing again splits it the same way.
			keyEdit.setText(anotherKey + DEFAULT_KEY);
			// The wait field is in seconds and becomes milliseconds, so the default "100" gives
			// 100000. Text that is not a number is refused.
			int waitFoundTime;
			int count;
			try {
				waitFoundTime = Integer.parseInt(waitTime.getText().toString());
				// count comes from the field set to 10 at creation and is passed to the manager as
				// its last argument.
				count = Integer.parseInt(frontCount.getText().toString());
			} catch (NumberFormatException e) {
				showToast("wait time and count must be numbers");
				return;
			}
			boolean startNetworkConfiguration = oneStepWifiConfigurationManager.startNetworkConfiguration(ssidValue, 
					anotherKey + DEFAULT_KEY, waitFoundTime * 1000, count);
			// On failure the buttons keep their state, so the user can press connect again.
			if (startNetworkConfiguration) {
				bn.setClickable(false);
				cancelBn.setClickable(true);
			} else {
				showToast("锟斤拷锟斤拷wifi锟斤拷锟斤拷锟侥帮拷锟斤拷锟斤拷锟斤拷.");
			}
		}
	}
	
	class CancelClickListener implements OnClickListener {
		public void onClick(View view) {
			oneStepWifiConfigurationManager.stopNetworkConfiguration();
			bn.setClickable(true);
			cancelBn.setClickable(false);
		}
	}
	
	class RefreshClickListener implements OnClickListener {
		public void onClick(View view) {
			oneStepWifiConfigurationManager.getDeviceList();
		}
	}
	
	private void setUp() {
		if (oneStepWifiConfigurationManager != null) {
			oneStepWifiConfigurationManager.startBonjour();
			bn.setEnabled(true);
		}
	}

	@Override
	public void onDeviceFound(DeviceInfo deviceInfo) {
		// content is written on the calling thread and read later by the handler; the message
		// carries only its what value.
		Message m = new Message();
		m.what = 1;
		content = "find device:\n" + deviceInfo.toString();
		mHandler.sendMessage(m);
	}

	@Override
	public void onDeviceLost(DeviceInfo deviceInfo) {
		Message m = new Message();
		m.what = 1;
		content = "lost device:\n" + deviceInfo.toString();
		mHandler.sendMessage(m);
	}
	
	protected void showToast(String text) {

		// Skipped once the activity is finishing, or when there is no text to show.
		if ( this.isFinishing()
				|| null == text || text.equals("")) {
			return;
		}

		// One Toast is reused, so a new message replaces the current text instead of queueing
		// behind it.
		if (null == mToast) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
	
}
