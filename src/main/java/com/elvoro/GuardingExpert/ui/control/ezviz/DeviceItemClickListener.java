/*
 * Opens the device info screen for a tapped list row, copying the device's id, name and channel
 * count from the adapter into intent extras.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.GuardingExpert.entity.CameraInfo;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final EzvizDeviceListController controller;

    DeviceItemClickListener(EzvizDeviceListController controller) {
        this.controller = controller;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraInfo device = controller.adapter.getDevice(position);
        long deviceId = device.getDeviceId();
        String name = device.getName();
        int channelCount = device.getChannelCount();
        Intent intent = new Intent(controller.context, EZVIZDeviceInfoActivity.class);
        // A receiver finds these values only under these exact key strings, including the spelling
        // of the channel-count key.
        intent.putExtra("device_item_device_id",deviceId);
        intent.putExtra("device_item_name",name);
        intent.putExtra("device_item_channal_count",channelCount);
        controller.context.startActivity(intent);
    }
}
