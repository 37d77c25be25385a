package com.elvoro.GuardingExpert.ui.control.channel;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.data.ezviz.EzvizDeviceStore;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

import java.util.ArrayList;

/**
 * The channels of the stored devices, and of the cloud account's cameras while it is logged in,
 * to choose those the live view plays. The result holds the chosen channels ("device_ids",
 * "channel_types", "channel_nos", and "serials", a cloud camera's serial or null) and the window
 * they start from ("selected_window_index", as given).
 */
public class ChannelListActivity extends BaseActivity {
	private final ArrayList<PlaybackParams> channels = new ArrayList<PlaybackParams>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_activity);
		titleText.setText(R.string.kSelectChannel);
		ArrayList<String> rows = new ArrayList<String>();
		for (DeviceInfo device : ServiceManager.getInstance().getAll()) {
			for (ChannelEntity channel : device.getChannels()) {
				// Only enabled channels of the stored devices are listed.
				if (channel.enabled) {
					channels.add(channel);
					rows.add(device.getName() + " - " + channel.channelName);
				}
			}
		}
		// Cloud cameras are added only while the cloud login state is EZVIZ_LOGIN, with channel
		// numbers from 1 to the camera's count.
		if (EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN) {
			for (CameraInfo camera : EzvizDeviceStore.getInstance().getDeviceList()) {
				for (int no = 1; no <= camera.getChannelCount(); no++) {
					channels.add(camera.getStream(no));
					rows.add(camera.getName() + " - " + camera.getStream(no).channelName);
				}
			}
		}
		listView = (ListView) findViewById(R.id.channel_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		// Back closes without setResult, so the caller receives a cancelled result.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setText(R.string.kConfirm);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	private void confirm() {
		// The rows were given in the same order as channels, so a checked position is also an
		// index into channels.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		ArrayList<PlaybackParams> chosen = new ArrayList<PlaybackParams>();
		for (int i = 0; i < channels.size(); i++) {
			// Positions that were never checked read as false.
			if (checked.get(i)) {
				chosen.add(channels.get(i));
			}
		}
		long[] deviceIds = new long[chosen.size()];
		int[] types = new int[chosen.size()];
		int[] numbers = new int[chosen.size()];
		String[] serials = new String[chosen.size()];
		for (int i = 0; i < chosen.size(); i++) {
			deviceIds[i] = chosen.get(i).deviceId;
			types[i] = chosen.get(i).channelType;
			numbers[i] = chosen.get(i).channelNo;
			// Index i of every array describes the same channel; only PlaybackStream channels
			// carry a serial, and the others get null.
			serials[i] = chosen.get(i) instanceof PlaybackStream ? chosen.get(i).deviceSerial : null;
		}
		Intent result = new Intent();
		// The window index is echoed back unchanged from the starting intent, or 0 if it had none.
		result.putExtra("selected_window_index", getIntent().getIntExtra("selected_window_index", 0));
		result.putExtra("device_ids", deviceIds);
		result.putExtra("channel_types", types);
		result.putExtra("channel_nos", numbers);
		result.putExtra("serials", serials);
		setResult(RESULT_OK, result);
		finish();
	}
}
