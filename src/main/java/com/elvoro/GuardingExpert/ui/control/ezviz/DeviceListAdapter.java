/*
 * Feeds the device list view from a list of CameraInfo held by reference, so changes the
 * controller makes to that same list appear after notifyDataSetChanged. Each row shows the device
 * name, a channel-count label and an icon chosen by channel count and online state. Row views are
 * recycled through a DeviceViewHolder kept in the view's tag.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.CameraInfo;

import java.util.ArrayList;

public final class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied; the caller's list object is used directly.
     */
    private ArrayList<CameraInfo> devices;

    public DeviceListAdapter(Context context, ArrayList<CameraInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    public CameraInfo getDevice(int index) {
        return devices.get(index);
    }

    public int getCount() {
        return devices.size();
    }

    public Object getItem(int position) {
        return getDevice(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so a row's id shifts when an earlier row is removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // The first use of a row slot inflates the layout and caches its three child views in a
        // holder; later calls read the holder back from the tag.
        if (convertView == null) {
            holder = new DeviceViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.ezviz_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_ez_list_item_name);
            holder.channelNoView = (TextView) convertView.findViewById(R.id.iv_ez_list_item_channelNo);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_ez_list_item_channel);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        CameraInfo device = getDevice(position);
        holder.nameView.setText(device.getName());
        // For example, a device with 4 channels gets the channel-number string followed by ": 4".
        String channelStr = context.getString(R.string.kChannelNum) + ": " + String.valueOf(device.getChannelCount());
        holder.channelNoView.setText(channelStr);
        // Exactly one channel selects the single-channel icon, and any other count, including
        // zero, selects the multi-channel one; each has an online and an offline drawable.
        if (device.getChannelCount() == 1) {
            if (device.isOnline()) {
                holder.iconView.setBackgroundResource(R.drawable.list_network_equipment_channel);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.list_network_equipment_channel_dis);
            }
        } else {
            if (device.isOnline()) {
                holder.iconView.setBackgroundResource(R.drawable.list_network_equipment);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.list_network_equipment_dis);
            }
        }
        return convertView;
    }
}
