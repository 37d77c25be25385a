/*
 * Contract for a store of DeviceInfo entries and their channels. It covers adding, updating,
 * looking up by id or name and removing devices, adding and updating channels, and dispatching
 * channel changes to registered listeners.
 */
package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.core.api.ChannelListener;
import com.elvoro.GuardingExpert.core.api.ExchangeListener;
import com.elvoro.GuardingExpert.core.api.LocalListener;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import java.util.ArrayList;

/**
 * The stored-device registry that ServiceManager serves.
 */
public interface EntityRegistry {
	int count();
	boolean addEntity(DeviceInfo entity);
	boolean updateEntity(DeviceInfo entity, boolean dispatch);
	boolean canAddEntity(DeviceInfo entity, boolean newItem);
	boolean removeById(long entityId);
	DeviceInfo getByName(String name);
	DeviceInfo getById(long entityId);
	boolean hasActiveEntity();
	boolean dispatchItemUpdated(ChannelEntity item);
	boolean dispatchItemChanged(ChannelEntity entity);
	/**
	 * Three listener kinds: ChannelListener for state changes, ExchangeListener for name changes
	 * and LocalListener; each is added here, with no matching remove.
	 */
	void addStatusListener(ChannelListener l);
	void addEntityListener(ExchangeListener l);
	void addRemovalListener(LocalListener l);
	ArrayList<DeviceInfo> addEntities(ArrayList<DeviceInfo> entities);
	boolean updateItem(ChannelEntity entity);
	ArrayList<DeviceInfo> getAll();
	boolean addItem(ChannelEntity item);
}

