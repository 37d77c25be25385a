/*
 * Shows found devices as checkable rows. Each row has a name, a line built from the connection
 * type, address and port, and a check state. Recycled views keep their child views in a
 * ScanResultHolder stored in the tag. setAllChecked changes the check state of every item and then
 * refreshes the list.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.AlwaysMarqueeTextView;
import com.elvoro.GuardingExpert.ui.component.ScanRusultCheckBox;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

import java.util.Iterator;
import java.util.List;

public final class ScanResultAdapter extends BaseAdapter {
    private ScanResultActivity activity;
    private List<ScanResultItem> items;

    public ScanResultAdapter(ScanResultActivity scanResultActivity, List<ScanResultItem> scanResults) {
        activity = scanResultActivity;
        items = scanResults;
    }

    public final ScanResultItem getEntry(int position) {
        return items.get(position);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return getEntry(position);
    }

    public final long getItemId(int position) {
        // The row's position is used as its id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ScanResultHolder holder;
        // Inflating and view lookup happen only for a new row. A recycled row gets the holder it
        // saved earlier.
        if (convertView == null) {
            holder = new ScanResultHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.scan_result_item, parent, false);
            holder.checkBox = (ScanRusultCheckBox)convertView.findViewById(R.id.scan_result_state_imageview);
            holder.name = (AlwaysMarqueeTextView)convertView
                    .findViewById(R.id.scan_result_listitem_name);
            holder.info = ((TextView)convertView.findViewById(R.id.scan_result_listitem_dvinfo));
            convertView.setTag(holder);
        } else {
            holder = (ScanResultHolder)convertView.getTag();
        }

        ScanResultItem item = getEntry(position);
        holder.name.setText(item.getName());

        String text = "";
        switch (item.type) {
            case 0:
                text = ConnectionType.IP_DOMAIN.getLabel() + ":" + item.getAddress() + ":"
                        + String.valueOf(item.getPort());
                break;
            case 2:
                text = ConnectionType.IPSERVER.getLabel() + ":" + item.getAddress() + ":"
                        + String.valueOf(item.getPort());
                break;
            case 3:
                text = ConnectionType.DDNS.getLabel() + ":" + item.getAddress() + ":"
                        + String.valueOf(item.getPort());
                break;
        }

        holder.info.setText(text);

        // A checked item uses check box type 0 and an unchecked item uses type 1.
        if (item.isChecked())
            holder.checkBox.setCheckBoxType(0);
        else {
            holder.checkBox.setCheckBoxType(1);
        }

        return convertView;
    }

    /**
     * Sets every item first and refreshes the list only once after the loop. An empty list just
     * refreshes.
     */
    public final void setAllChecked(boolean checked) {
        Iterator iterator = items.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                notifyDataSetChanged();
                return;
            }
            ((ScanResultItem) iterator.next()).setChecked(checked);
        }
    }
}
