/*
 * Adapter for the online device list, with one row per device showing its IP address, a type line
 * and a coloured activation state. It reads straight from the list it was given, so the list
 * screen refreshes rows by changing that list and calling notifyDataSetChanged.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;

import java.util.List;

public final class DeviceListAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Kept by reference: SADPDeviceListActivity passes its own devices list, so when that list is
   * cleared and refilled, getCount and getView see the new contents.
   */
  private List<SadpDeviceInfo> devices;
  
  public DeviceListAdapter(Context context, List<SadpDeviceInfo> devices)
  {
    this.context = context;
    this.devices = devices;
  }
  
  private SadpDeviceInfo getDevice(int position)
  {
    return this.devices.get(position);
  }
  
  public final int getCount()
  {
    return this.devices.size();
  }
  
  public final Object getItem(int position)
  {
    return getDevice(position);
  }
  
  public final long getItemId(int position)
  {
    // The row position doubles as the id, because no id is stored on the device.
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // A row is inflated and its three text views looked up only when no recycled view is offered;
    // a recycled row already holds its ViewHolder in its tag.
    if (convertView == null)
    {
      holder = new ViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.sadp_device_list_item, parent, false);
      holder.ipText = ((TextView)convertView.findViewById(R.id.devicemanager_device_ip));
      holder.typeText = ((TextView)convertView.findViewById(R.id.devicemanager_device_type));
      holder.stateText = ((TextView)convertView.findViewById(R.id.devicemanager_activate_state));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    SadpDeviceInfo device = getDevice(position);
    holder.ipText.setText(device.ipAddress);
    // Builds the type line from the localized label, ": " and the device description.
    holder.typeText.setText(this.context.getResources().getString(R.string.kDeviceType) + ": " + device.description);
    if (device.activated)
    {
      holder.stateText.setText(this.context.getResources().getString(R.string.kActivated));
      holder.stateText.setTextColor(this.context.getResources().getColor(R.color.acivated_text_color));
    }
    else
    {
      holder.stateText.setText(this.context.getResources().getString(R.string.kNonactivated));
      holder.stateText.setTextColor(this.context.getResources().getColor(R.color.nonacivate_text_color));
    }
    return convertView;
  }
}
