/*
 * Contract for the list of SadpDeviceInfo entries found on the LAN: add, test, update or remove
 * one entry, read the whole list back, or clear it.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;
import java.util.ArrayList;

/**
 * The LAN search device list that registry/EntityRegistry keeps.
 */
public interface ItemRegistry {
	void addEntity(SadpDeviceInfo entity);
	ArrayList<SadpDeviceInfo> getItems();
	boolean containsEntity(SadpDeviceInfo entity);
	boolean updateEntity(SadpDeviceInfo entity);
	void removeEntity(SadpDeviceInfo entity);
	void clear();
}

