package com.elvoro.GuardingExpert.business.api;

import com.elvoro.GuardingExpert.entity.DeviceInfo3;

/**
 * The LAN search (SADP) calls that SadpDeviceManager serves.
 */
public interface SadpService {
	void setListener(SearchCallback listener);
	boolean startSearch();
	boolean activateDevice(String newPassword, DeviceInfo3 device);
	boolean stopSearch();
	boolean modifyNetParam(String password, DeviceInfo3 device);
}

