/*
 * Shows one cloud device's details from the launching intent's extras: the name in the title bar,
 * and the device number and channel count in two text views. A missing number or count shows as 0.
 * The back button only closes the activity.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

/**
 * A cloud device's name, number and channel count.
 */
public class EZVIZDeviceInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_device_info_activity);
		// titleText, rightButton and leftButton are the title bar views inherited from
		// BaseActivity.
		titleText.setText(getIntent().getStringExtra("device_item_name"));
		// This page has no action on the right of the title bar.
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.ezviz_info_id)).setText(String.valueOf(getIntent().getLongExtra("device_item_device_id", 0)));
		((TextView) findViewById(R.id.ezviz_info_channels)).setText(
				String.valueOf(getIntent().getIntExtra("device_item_channal_count", 0)));
	}
}
