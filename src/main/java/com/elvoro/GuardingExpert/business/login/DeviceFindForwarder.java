/*
 * Receives device-discovery callbacks from the SADP library and turns each acceptable report into
 * a FoundDevice for the owning SadpWifiConfigurator's listener. A report passes only when the
 * serial number and the IPv4 address are both present after ByteUtil.trimNull, the port is within
 * 1 to 65535, and the result code is 1, 2 or 4. The address is then dropped if it matches any of
 * the owner's link-local, zero or broadcast patterns. Delivery takes the owner's lock, which
 * setListener also takes, so a listener being replaced is never read halfway through the change.
 */
package com.elvoro.GuardingExpert.business.login;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.elvoro.GuardingExpert.business.wifi.FoundDevice;
import com.elvoro.GuardingExpert.util.ByteUtil;

final class DeviceFindForwarder implements DeviceFindCallBack {
    final SadpWifiConfigurator owner;
    
    DeviceFindForwarder(SadpWifiConfigurator owner) {
        this.owner = owner;
    }
    
    @Override
    public final void fDeviceFindCallBack(final SADP_DEVICE_INFO info) {
        byte[] serialNo = ByteUtil.trimNull(info.szSerialNO);
        byte[] host = ByteUtil.trimNull(info.szIPv4Address);
        int port = info.dwPort;
        int status = info.iResult;
        // Example: a report with port 8000, result 2 and both fields present goes on to the
        // address checks, while port 0, port 70000 or result 3 drops it with no error.
        if (null != serialNo && null != host
                && (port > 0 && port <= 65535)
                && (1 == status
                || 2 == status
                || 4 == status))
        {
            boolean ok = true;
            
            String vc = new String(serialNo);
            String ip = new String(host);

            if (owner.linkLocalPattern.matcher(ip).matches()) {
                ok = false;
            }
            
            if (ok && owner.zeroIpPattern.matcher(ip).matches()) {
                ok = false;
            }
            
            if (ok && owner.broadcastPattern.matcher(ip).matches()) {
                ok = false;
            }
            
            if (ok) {
                FoundDevice device = new FoundDevice();
                device.ip = ip;
                device.serialNo = vc;
                device.port = port;
                synchronized (owner.lock) {
                    // With no listener set, for example before setListener is called, the found
                    // device is discarded.
                    if (null != owner.listener)
                        owner.listener.onDeviceFound(device);
                }
            }
        }
    }
}
