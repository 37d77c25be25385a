package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.entity.DeviceInfo3;
import java.util.ArrayList;

/**
 * The LAN search device list that registry/EntityRegistry keeps.
 */
public interface ItemRegistry {
	void addEntity(DeviceInfo3 entity);
	ArrayList<DeviceInfo3> getItems();
	boolean containsEntity(DeviceInfo3 entity);
	boolean updateEntity(DeviceInfo3 entity);
	void removeEntity(DeviceInfo3 entity);
	void clear();
}

