/*
 * Receives device reports from the SADP search and mirrors them into EntityRegistry. For each
 * callback the native fixed-size byte fields are trimmed and converted to strings, copied into a
 * new SadpDeviceInfo, and then added, updated or removed according to the report's result code.
 * Afterwards the owning SadpDeviceManager notifies its SearchCallback, so the UI reloads after
 * every report.
 */
package com.elvoro.GuardingExpert.business.sadp;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.elvoro.GuardingExpert.registry.EntityRegistry;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import com.elvoro.GuardingExpert.util.ByteUtil;

/**
 * SADP callback for each device event. It builds a fresh SadpDeviceInfo from the report, applies it
 * to the registry, then notifies the listener.
 */
final class DeviceFindHandler implements DeviceFindCallBack
{

    /**
     * Back-reference used only to call notifyListener. SadpDeviceManager creates the handler with
     * itself when its own field is initialized.
     */
    final SadpDeviceManager manager;
    DeviceFindHandler(SadpDeviceManager manager)
    {
        this.manager = manager;
        
    }
    @Override
    public void fDeviceFindCallBack(SADP_DEVICE_INFO data)
    {
      
        // Each text field goes through trimNull and then bytesToString. bytesToString turns null
        // into an empty string and otherwise decodes with the platform default charset.
        String serialNumber = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szSerialNO));
        String ipv4Address = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szIPv4Address));
        
        String ipv4Gateway = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szIPv4Gateway));
        String ipv4Mask = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szIPv4SubnetMask));
        
        String macAddress = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szMAC));
        String deviceDesc = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szDevDesc));
        // byActivated 为 0 表示设备已激活
        boolean activated = data.byActivated == 0;
        
        SadpDeviceInfo device = new SadpDeviceInfo();
        device.serialNo = serialNumber;
        device.ipAddress = ipv4Address;
        // Numeric fields are copied as-is without range checks.
        device.port = data.dwPort;
        device.subnetMask = ipv4Mask;
        device.gateway = ipv4Gateway;
        device.macAddress = macAddress;
        device.activated = activated;
        device.softwareVersion = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szDeviceSoftwareVersion));
        device.ipv6Address = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szIPv6Address));
        device.ipv6Gateway = SadpDeviceManager.bytesToString(ByteUtil.trimNull(data.szIPv6Gateway));
        device.ipv6MaskLen = data.byIPv6MaskLen;
        device.dhcpEnabled = data.byDhcpEnabled;
        device.httpPort = data.wHttpPort;
        device.description = deviceDesc;

        // The device was just created, so this branch is always taken, and the listener is
        // notified even when the result code matches no case.
        if (device != null)
        {
            // Apply the change reported by SADP to the device registry.
            switch (data.iResult)
            {
                case 1:
                    EntityRegistry.getInstance().addEntity(device);
                    break;
                case 2:
                    EntityRegistry.getInstance().updateEntity(device);
                    break;
                case 3:
                    EntityRegistry.getInstance().removeEntity(device);
                    break;
                case 4:
                    // Code 4 works as an upsert: the registry's containsEntity check chooses
                    // between update and add, so a repeated report does not add a duplicate.
                    if (EntityRegistry.getInstance().containsEntity(device))
                    {
                        EntityRegistry.getInstance().updateEntity(device);
                    }
                    else
                    {
                        EntityRegistry.getInstance().addEntity(device);
                    }
                    break;
                default:
                    break;
            }
            
            manager.notifyListener();
        }

    }
}
