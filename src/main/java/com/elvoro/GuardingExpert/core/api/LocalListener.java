/*
 * One callback method that receives the updated DeviceInfo object itself.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.DeviceInfo;

/**
 * Told by ServiceManager when a stored device was updated.
 */
public interface LocalListener {
	void onEvent(DeviceInfo item);
}
