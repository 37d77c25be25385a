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

/**
 * Shows the list it was given by reference. Callers change that list and then call
 * notifyDataSetChanged.
 */
public final class DeviceListAdapter
  extends BaseAdapter
{
  private Context context;
  private List<SadpDeviceInfo> devices;
  
  public DeviceListAdapter(Context paramContext, List<SadpDeviceInfo> paramList)
  {
    this.context = paramContext;
    this.devices = paramList;
  }
  
  private SadpDeviceInfo getDevice(int paramInt)
  {
    return this.devices.get(paramInt);
  }
  
  public final int getCount()
  {
    return this.devices.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return getDevice(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids change whenever the list is refilled in a different
    // order.
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
    // first inflated.
    if (paramView == null)
    {
      localViewHolder = new ViewHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.sadp_device_list_item, paramViewGroup, false);
      localViewHolder.ipText = ((TextView)paramView.findViewById(R.id.devicemanager_device_ip));
      localViewHolder.typeText = ((TextView)paramView.findViewById(R.id.devicemanager_device_type));
      localViewHolder.stateText = ((TextView)paramView.findViewById(R.id.devicemanager_activate_state));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    SadpDeviceInfo device = getDevice(paramInt);
    localViewHolder.ipText.setText(device.ipAddress);
    // The label and the type are joined with ": ", so a row reads "<label>: <type>".
    localViewHolder.typeText.setText(this.context.getResources().getString(R.string.kDeviceType) + ": " + device.description);
    // Both branches set text and colour, because a recycled row may still show the other state.
    if (device.activated)
    {
      localViewHolder.stateText.setText(this.context.getResources().getString(R.string.kActivated));
      localViewHolder.stateText.setTextColor(this.context.getResources().getColor(R.color.acivated_text_color));
    }
    else
    {
      localViewHolder.stateText.setText(this.context.getResources().getString(R.string.kNonactivated));
      localViewHolder.stateText.setTextColor(this.context.getResources().getColor(R.color.nonacivate_text_color));
    }
    return paramView;
  }
}
