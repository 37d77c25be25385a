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

	private DeviceInfo getDevice(int paramInt) {
		return this.devices.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.devices.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getDevice(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The item id is just the position, so ids do not stay the same when the list changes.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		DeviceViewHolder deviceViewHolder;
		
		// Rows are recycled: a view is inflated only when none is passed in, and its child views
		// are cached in the tag.
		if (paramView == null) {
			deviceViewHolder = new DeviceViewHolder(this);
			paramView = LayoutInflater.from(this.context).
					inflate(R.layout.localdevice_listview_item, paramViewGroup, false);
			deviceViewHolder.icon = (ImageView) paramView.findViewById(R.id.devicemanager_device_icon);
			deviceViewHolder.nameView = (TextView) paramView.findViewById(R.id.devicemanager_device_name);
			deviceViewHolder.infoView = (TextView) paramView.findViewById(R.id.devicemanager_device_info);
			paramView.setTag(deviceViewHolder);
		} else {
			deviceViewHolder = (DeviceViewHolder) paramView.getTag();
		}

		DeviceInfo localDeviceEx = getDevice(paramInt);
		deviceViewHolder.nameView.setText(localDeviceEx.getName());

		// Devices with more than one channel get the multi-channel icon. Devices with zero or one
		// channel get the single-channel icon.
		if (localDeviceEx.getChannels().size() > 1) {
			if(localDeviceEx.isOnline()) {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment);
			} else {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_dis);
			}
		} else {
			if(localDeviceEx.isOnline()) {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_channel);
			} else {
				deviceViewHolder.icon.setImageResource(R.drawable.list_equipment_channel_dis);
			}
		}

		StringBuilder restInfo = new StringBuilder(localDeviceEx.connectionType.getLabel() + ": ");
		switch(localDeviceEx.connectionType) {
			case DDNS:
				restInfo.append(localDeviceEx.deviceMarker);
				break;
			case IPSERVER:
				restInfo.append(localDeviceEx.serverAddress).append("(").append(localDeviceEx.deviceMarker).append(")");
				break;
			case IP_DOMAIN:
				restInfo.append(localDeviceEx.address).append(":").append(localDeviceEx.port);
				break;
			default:
				break;
		}

		// The count shown comes from getChannels, while the icon choice depends on getAllChannels.
		restInfo.append(", ").append(context.getString(R.string.kChannelNum)).append(":").append(localDeviceEx.getChannels().size());
		deviceViewHolder.infoView.setText(restInfo.toString());
		
		return paramView;
	}
}
