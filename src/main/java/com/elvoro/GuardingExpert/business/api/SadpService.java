/*
 * Declares starting and stopping the search, activating a found device with a new password,
 * changing its network parameters, and a listener for list updates.
 */
package com.elvoro.GuardingExpert.business.api;

import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;

/**
 * The LAN search (SADP) calls that SadpDeviceManager serves.
 */
public interface SadpService {
	void setListener(SearchCallback listener);
	boolean startSearch();
	boolean activateDevice(String newPassword, SadpDeviceInfo device);
	boolean stopSearch();
	boolean modifyNetParam(String password, SadpDeviceInfo device);
}

