/*
 * Caches the three child views of one device row so DeviceListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
    TextView channelNoView;
    ImageView iconView;
    TextView nameView;
    final DeviceListAdapter adapter;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
