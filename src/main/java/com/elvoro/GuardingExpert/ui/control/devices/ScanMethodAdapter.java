/*
 * Supplies the rows of the add-device method list. It reuses recycled row views through a
 * ScanMethodHolder kept in each view's tag. Each row gets its label, an icon and a divider line.
 * The icon is chosen by matching the label against four localized strings. The list passed in is
 * used as given, so later changes to it show up after the adapter is refreshed.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

import java.util.List;

public final class ScanMethodAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceMenuItem> methods;

	public ScanMethodAdapter(Context ownerContext, List<DeviceMenuItem> menuItems) {
		context = ownerContext;
		methods = menuItems;

	}

	public final DeviceMenuItem getEntry(int position) {
		return methods.get(position);
	}

	public final int getCount() {
		return methods.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		// The row's position is used as its id.
		return position;
	}

	public final View getView(int position,View convertView, ViewGroup parent) {
		ScanMethodHolder holder;
		// A new row is inflated and its three child views are looked up only once. After that,
		// findViewById is skipped by reading the holder back from the tag.
		if (convertView == null) {
			holder = new ScanMethodHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.scan_method_item, parent, false);
			holder.icon = ((ImageView) convertView.findViewById(R.id.iv_scan_selector));
			holder.label = ((TextView) convertView.findViewById(R.id.tv_scan_selector));
			holder.divider = ((ImageView) convertView.findViewById(R.id.line));
			convertView.setTag(holder);
		} else {
			holder = (ScanMethodHolder) convertView.getTag();
		}

		DeviceMenuItem menuItem = getEntry(position);
		holder.label.setText(menuItem.label);
		
		// The icon is chosen by comparing the label with localized resource strings, so a label
		// has to equal one of these strings exactly for its icon to be set.
		if (menuItem.label.equals(context.getResources().getString(R.string.kManuallyAdd)))
			holder.icon.setImageResource(R.drawable.add_manual_icon);
		else if (menuItem.label.equals(context.getResources().getString(R.string.kSweep)))
			holder.icon.setImageResource(R.drawable.add_scan_icon);
		else if (menuItem.label.equals(context.getResources().getString(R.string.kWifiAdd)))
			holder.icon.setImageResource(R.drawable.add_wifi_icon);
		else if (menuItem.label.equals(context.getResources().getString(R.string.kOnlineDevice))) {
			holder.icon.setImageResource(R.drawable.add_network_icon);
		}

		// Only the last row hides its divider. For example, with 4 items, position 3 hides it and
		// positions 0 to 2 show it.
		if (methods.size() - 1 == position)
			holder.divider.setVisibility(View.GONE);
		else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
