/*
 * Two public flags, both false until something sets them.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * What a device's capability XML says it supports.
 */
public class DeviceAbility {
	public boolean supported;
	public boolean supportLoginTiming;
}
