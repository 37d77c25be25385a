/*
 * Singleton wrapper around the SADP library that starts and stops the device search, activates
 * devices and changes their network settings. startSearch registers a DeviceFindHandler that fills
 * EntityRegistry and calls notifyListener, which forwards to the single SearchCallback set through
 * setListener. Every library failure is reported through ErrorManager with SADP_GetLastError, and
 * the method then returns false. stopSearch also empties the registry.
 */
package com.elvoro.GuardingExpert.business.sadp;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEV_NET_PARAM;
import com.hikvision.sadp.Sadp;
import com.elvoro.GuardingExpert.business.api.SadpService;
import com.elvoro.GuardingExpert.business.api.SearchCallback;
import com.elvoro.GuardingExpert.registry.EntityRegistry;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

public final class SadpDeviceManager implements SadpService
{

    private static int minLength(byte[] data1, byte[] data2)
    {
        return data1.length < data2.length ? data1.length : data2.length;
    }
    
    private static SadpDeviceManager instance = null;
    private SearchCallback listener;
    private DeviceFindCallBack findCallback = new DeviceFindHandler(this);

    private SadpDeviceManager()
    {
    }
    
    /**
     * Empty string for null and default-charset decoding otherwise. DeviceFindHandler uses it for
     * every field.
     */
    static String bytesToString(byte[] data)
    {
        return data == null ? "" : new String(data);
    }
    /**
     * Not synchronized, unlike the other managers' getInstance.
     */
    public static SadpService getInstance()
    {
        if (instance == null)
        {
            instance = new SadpDeviceManager();
        }
        return instance;
    }

    /**
     * Only one listener is held, so setting a new one replaces the previous one.
     */
    final void notifyListener()
    {
        if (listener != null)
        {
            listener.onSearchUpdated();
        }
    }

    @Override
    public final void setListener(SearchCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public final boolean startSearch()
    {
        if (!Sadp.getInstance().SADP_Start_V30(findCallback))
        {
            ErrorManager.getInstance().report(Sadp.getInstance().SADP_GetLastError());
            return false;
        }

        // The interval is set only after a successful start.
        Sadp.getInstance().SADP_SetAutoRequestInterval(30);

        return true;
    }


    @Override
    public final boolean activateDevice(String newPassword, SadpDeviceInfo device)
    {

        // Only a return value of 1 counts as success.
        if (Sadp.getInstance().SADP_ActivateDevice(device.serialNo, newPassword) != 1)
        {
            ErrorManager.getInstance().report(Sadp.getInstance().SADP_GetLastError());
            return false;
        }

        // The flag is set before the registry update. If updateEntity fails, the method returns
        // false with the flag already true and no notification sent.
        device.activated = true;

        if (EntityRegistry.getInstance().updateEntity(device))
        {
            notifyListener();
        }
        else
        {
            return false;
        }

        return true;
    }
    
    @Override
    public final boolean stopSearch()
    {
        if (!Sadp.getInstance().SADP_Stop())
        {
            ErrorManager.getInstance().report(Sadp.getInstance().SADP_GetLastError());
            return false;
        }
        
        // The registry is cleared only after SADP stops successfully. A failed stop leaves the
        // listed devices in place.
        EntityRegistry.getInstance().clear();
        
        return true;
    }

    @Override
    public final boolean modifyNetParam(String password, SadpDeviceInfo device)
    {

        SADP_DEV_NET_PARAM netParam = new SADP_DEV_NET_PARAM();
        System.arraycopy(device.ipAddress.getBytes(), 0, netParam.szIPv4Address, 0, minLength(netParam.szIPv4Address, device.ipAddress.getBytes()));
        System.arraycopy(device.subnetMask.getBytes(), 0, netParam.szIPv4SubnetMask, 0, minLength(netParam.szIPv4SubnetMask, device.subnetMask.getBytes()));
        System.arraycopy(device.gateway.getBytes(), 0, netParam.szIPv4Gateway, 0, minLength(netParam.szIPv4Gateway, device.gateway.getBytes()));
        // The IPv6 address and gateway are always sent as "::" whatever the device reported.
        System.arraycopy("::".getBytes(), 0, netParam.szIPv6Address, 0, "::".getBytes().length);
        System.arraycopy("::".getBytes(), 0, netParam.szIPv6Gateway, 0, "::".getBytes().length);
        
        // Casting to short keeps the low 16 bits, so a port such as 65535 becomes -1 in Java but
        // carries the same bit pattern to the native field.
        netParam.wPort = (short) device.port;
        netParam.wHttpPort = (short) device.httpPort;
        netParam.byDhcpEnabled = (byte) device.dhcpEnabled;

        // The device is identified by its MAC address here, not by its serial number as in
        // activateDevice.
        int ret = Sadp.getInstance().SADP_ModifyDeviceNetParam(device.macAddress, password, netParam);

        if (ret != 1)
        {
            ErrorManager.getInstance().report(Sadp.getInstance().SADP_GetLastError());
            
            return false;
        }

        return true;
    }

}
