package com.elvoro.GuardingExpert.core.api;

import com.elvoro.GuardingExpert.core.api.ChannelListener;
import com.elvoro.GuardingExpert.core.api.ExchangeListener;
import com.elvoro.GuardingExpert.core.api.LocalListener;
import com.elvoro.GuardingExpert.entity.DeviceInfo2;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import java.util.ArrayList;

/**
 * The stored-device registry that ServiceManager serves.
 */
public interface EntityRegistry {
	int count();
	boolean addEntity(DeviceInfo2 entity);
	boolean updateEntity(DeviceInfo2 entity, boolean dispatch);
	boolean canAddEntity(DeviceInfo2 entity, boolean newItem);
	boolean removeById(long entityId);
	DeviceInfo2 getByName(String name);
	DeviceInfo2 getById(long entityId);
	boolean hasActiveEntity();
	boolean dispatchItemAdded(ChannelEntity mediaIte);
	boolean dispatchItemRemoved(ChannelEntity entity);
	void addStatusListener(ChannelListener l);
	void addEntityListener(ExchangeListener l);
	void addRemovalListener(LocalListener l);
	ArrayList<DeviceInfo2> addEntities(ArrayList<DeviceInfo2> entities);
	boolean removeItem(ChannelEntity entity);
	ArrayList<DeviceInfo2> getAll();
	boolean addItem(ChannelEntity item);
}

