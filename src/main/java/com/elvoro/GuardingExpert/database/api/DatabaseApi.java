/*
 * Storage contract over device records with their channels, favorite groups with their items,
 * selected live-view channels and cloud-account devices. Methods that add rows return a long,
 * methods that change or delete rows return a boolean, and every list comes back as an ArrayList.
 */
package com.elvoro.GuardingExpert.database.api;

import android.content.Context;
import com.elvoro.GuardingExpert.database.model.ChannelInfo;
import com.elvoro.GuardingExpert.database.model.DeviceChannel;
import com.elvoro.GuardingExpert.database.model.DeviceRecord;
import com.elvoro.GuardingExpert.database.model.FavoriteGroup;
import com.elvoro.GuardingExpert.database.model.FavoriteItem;
import com.elvoro.GuardingExpert.database.model.ShipinDevice;
import java.util.ArrayList;

/**
 * The storage calls that DatabaseManager serves.
 */
public interface DatabaseApi {
	boolean initialize(Context context);
	/**
	 * Adds a device record together with its channel rows in one call.
	 */
	long addGroupWithItems(DeviceRecord group, ArrayList<DeviceChannel> items);
	boolean removeGroup(long id);
	boolean updateGroup(DeviceRecord group);
	boolean addGroupItem(DeviceChannel item);
	boolean updateGroupItem(DeviceChannel item);
	ArrayList<DeviceRecord> getGroups();
	ArrayList<DeviceChannel> getGroupItems(long deviceId);
	long addChannelGroup(FavoriteGroup group, ArrayList<FavoriteItem> items);
	boolean deleteGroupCascade(long deviceId);
	/**
	 * getDevices returns FavoriteGroup rows, while getFavorites below returns ChannelInfo rows
	 * (the selected-channel table). The names do not follow the row types.
	 */
	ArrayList<FavoriteGroup> getDevices();
	boolean deleteFavoriteById(long favoriteId);
	ArrayList<ChannelInfo> getFavorites();
	ArrayList<FavoriteItem> getFavoriteItems(long favoriteId);
	/**
	 * Favorite items can be removed by channel name or by device id, as well as all at once
	 * through clearFavoriteItems.
	 */
	boolean deleteFavoriteItemsByName(String channelName);
	boolean deleteFavoriteItemsByDevice(long deviceId);
	boolean clearFavoriteItems();
	boolean clearFavorites();
	long addFavorite(ChannelInfo channelInfo);
	boolean deleteFavoriteByName(String channelName);
	boolean saveFavorite(ChannelInfo channelInfo);
	boolean deleteFavorite(long favoriteId);
	/**
	 * The cloud-account device rows are keyed by serial for deletion, unlike the other tables,
	 * which delete by id.
	 */
	boolean clearShipinDevices();
	boolean deleteShipinDeviceBySerial(String serial);
	long addShipinDevice(ShipinDevice item);
	boolean updateShipinDevice(ShipinDevice item);
	ArrayList<ShipinDevice> getShipinDevices();
}

