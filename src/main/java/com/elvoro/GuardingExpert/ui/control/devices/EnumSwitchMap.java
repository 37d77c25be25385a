/*
 * Holds two lookup tables that turn enum ordinals into small case numbers, counting from 1. One is
 * for ConnectionType and one is for DeviceStatus. The tables are filled once, when the class
 * loads. Any ordinal left unassigned reads as 0.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.util.core.DeviceStatus;

final class EnumSwitchMap
{
  /**
   * Indexed by ConnectionType ordinal: DDNS maps to 1, IP_DOMAIN to 2 and IPSERVER to 3.
   */
  static final int[] $SwitchMap$com$mcu$GuardingExpert$util$core$ConnectionType = new int[ConnectionType.values().length];
  /**
   * Indexed by DeviceStatus ordinal: NORMAL maps to 1, UN_EXIST to 2, OFFLINE to 3 and
   * NOT_IN_CURRENT_AREA to 4.
   */
  static final int[] $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus;
  
  static
  {
    // Each assignment sits in its own try, so a constant that does not exist leaves its slot at 0
    // without stopping class setup or the assignments after it.
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$ConnectionType[ConnectionType.DDNS.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$ConnectionType[ConnectionType.IP_DOMAIN.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$ConnectionType[ConnectionType.IPSERVER.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus = new int[DeviceStatus.values().length];
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus[DeviceStatus.NORMAL.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus[DeviceStatus.UN_EXIST.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus[DeviceStatus.OFFLINE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$mcu$GuardingExpert$util$core$DeviceStatus[DeviceStatus.NOT_IN_CURRENT_AREA.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
