package com.elvoro.GuardingExpert.ui.control.channel;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.DeviceInfo2;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

import java.util.ArrayList;

/**
 * The channels of the stored devices, to choose those the live view plays. The result holds the
 * chosen channels ("device_ids", "channel_types", "channel_nos") and the window they start from
 * ("selected_window_index", as given).
 */
public class ChannelListActivity extends BaseActivity {
	private final ArrayList<ChannelEntity> channels = new ArrayList<ChannelEntity>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_activity);
		titleText.setText(R.string.kSelectChannel);
		ArrayList<String> rows = new ArrayList<String>();
		for (DeviceInfo2 device : ServiceManager.getInstance().getAll()) {
			for (ChannelEntity channel : device.getChannels()) {
				if (channel.enabled) {
					channels.add(channel);
					rows.add(device.getName() + " - " + channel.channelName);
				}
			}
		}
		listView = (ListView) findViewById(R.id.channel_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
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
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		ArrayList<ChannelEntity> chosen = new ArrayList<ChannelEntity>();
		for (int i = 0; i < channels.size(); i++) {
			if (checked.get(i)) {
				chosen.add(channels.get(i));
			}
		}
		long[] deviceIds = new long[chosen.size()];
		int[] types = new int[chosen.size()];
		int[] numbers = new int[chosen.size()];
		for (int i = 0; i < chosen.size(); i++) {
			deviceIds[i] = chosen.get(i).deviceId;
			types[i] = chosen.get(i).channelType;
			numbers[i] = chosen.get(i).channelNo;
		}
		Intent result = new Intent();
		result.putExtra("selected_window_index", getIntent().getIntExtra("selected_window_index", 0));
		result.putExtra("device_ids", deviceIds);
		result.putExtra("channel_types", types);
		result.putExtra("channel_nos", numbers);
		setResult(RESULT_OK, result);
		finish();
	}
}
