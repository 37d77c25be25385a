/*
 * Shows the country list as a plain list screen. A tap stores the choice with its region's server
 * addresses, then hands on to the next start-up screen.
 */
package com.elvoro.GuardingExpert.ui.control.loading.country;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.ui.control.loading.StartupNavigator;

/**
 * Country choice for the online DDNS service: the choice sets the region's DDNS and alarm server
 * addresses (system properties "guardingexpert.ddns" and "guardingexpert.alarm", this machine by
 * default), then the start goes on.
 */
public class SelectCountryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once and kept final so the click listener can pass it on to StartupNavigator.
		final boolean fromNotification = getIntent().getBooleanExtra("is_from_notification", false);
		ListView list = new ListView(this);
		// The list takes the platform's standard list id.
		list.setId(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.country_list)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's position is stored, so the value indexes country_list.
				SystemConfig.getInstance().setCountryValue(position);
				// Each address comes from its system property and falls back to a fixed local
				// address when the property is unset.
				SystemConfig.getInstance().setRegionDdnsAddr(System.getProperty("guardingexpert.ddns", "127.0.0.1"));
				SystemConfig.getInstance().setRegionAlarmAddr(System.getProperty("guardingexpert.alarm", "127.0.0.1"));
				// Navigation comes last, after the country and both addresses are stored.
				StartupNavigator.navigate(SelectCountryActivity.this, fromNotification);
			}
		});
		setContentView(list);
	}
}
