/*
 * Four-state outcome enum that carries no values or behavior of its own.
 */
package com.elvoro.GuardingExpert.config.device;

/**
 * Where a DDNS device stands after an area check.
 */
public enum DeviceStatus {
	NORMAL, UN_EXIST, OFFLINE, NOT_IN_CURRENT_AREA
}
