/*
 * Binds each DeviceInfo in a shared list to a row view showing an icon, the name and a summary
 * line. getView inflates a row only when no recycled view is offered. It caches the row's child
 * views in a DeviceViewHolder stored as the view's tag, then fills that holder from the entry at
 * the requested position. The icon depends on channel count and online state, and the summary text
 * on the connection type.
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
import com.elvoro.GuardingExpert.entity.DeviceInfo;

import java.util.List;

/**
 * Lists DeviceInfo entries from the given list. The list is held by reference, so changes to it
 * need notifyDataSetChanged.
 */
public final class DeviceListAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceInfo> devices;

	public DeviceListAdapter(Context context, List<DeviceInfo> list) {
		this.context = context;
		this.devices = list;
	}

	private DeviceInfo getDevice(int position) {
		return this.devices.get(position);
	}

	@Override
	public final int getCount() {
		return this.devices.size();
	}

	@Override
	public final Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder deviceViewHolder;
		
		// A null convertView means no row is available for reuse, so one is inflated and its
		// children are looked up once; reused rows get the same holder back from the tag set
		// below.
		if (convertView == null) {
			deviceViewHolder = new DeviceViewHolder(this);
			convertView = LayoutInflater.from(this.context).
					inflate(R.layout.localdevice_listview_item, parent, false);
			deviceViewHolder.icon = (ImageView) convertView.findViewById(R.id.devicemanager_device_icon);
			deviceViewHolder.nameView = (TextView) convertView.findViewById(R.id.devicemanager_device_name);
			deviceViewHolder.infoView = (TextView) convertView.findViewById(R.id.devicemanager_device_info);
			convertView.setTag(deviceViewHolder);
		} else {
			deviceViewHolder = (DeviceViewHolder) convertView.getTag();
		}

		DeviceInfo device = getDevice(position);
		deviceViewHolder.nameView.setText(device.getName());

		// More than one channel selects the device icon, otherwise the single-channel icon, each
		// with an offline variant; for example, four channels and offline gives
		// list_equipment_dis.
		if (device.getChannels().size() > 1) {
			if(device.isOnline()) {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment);
			} else {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_dis);
			}
		} else {
			if(device.isOnline()) {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_channel);
			} else {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_channel_dis);
			}
		}

		// The summary starts with the connection type label; types other than the three below add
		// no detail before the channel count.
		StringBuilder restInfo = new StringBuilder(device.connectionType.getLabel() + ": ");
		switch(device.connectionType) {
			case DDNS:
				restInfo.append(device.deviceMarker);
				break;
			case IPSERVER:
				restInfo.append(device.serverAddress).append("(").append(device.deviceMarker).append(")");
				break;
			case IP_DOMAIN:
				restInfo.append(device.address).append(":").append(device.port);
				break;
			default:
				break;
		}

		// Example: an IP_DOMAIN device at port 8000 with one channel yields the type label, ": ",
		// the address, ":8000", ", ", the channel label and ":1".
		restInfo.append(", ").append(context.getString(R.string.kChannelNum)).append(":").append(device.getChannels().size());
		deviceViewHolder.infoView.setText(restInfo.toString());
		
		return convertView;
	}
}
