/*
 * A single process-wide entry point to the database. It is a lazily created singleton that, after
 * initialize, holds one writable SQLiteDatabase and six DAOs that share it. Most methods are
 * synchronized on the instance and pass straight through to one DAO, adding null checks and the
 * parent-then-children steps for devices with channels and for favorite groups with items. Callers
 * must run initialize first, because the DAO fields stay null until then. Only removeGroup and the
 * two shipin delete methods check the initialized flag.
 */
package com.elvoro.GuardingExpert.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.GuardingExpert.database.api.DatabaseApi;
import com.elvoro.GuardingExpert.database.model.ChannelInfo;
import com.elvoro.GuardingExpert.database.model.DeviceChannel;
import com.elvoro.GuardingExpert.database.model.DeviceRecord;
import com.elvoro.GuardingExpert.database.model.FavoriteGroup;
import com.elvoro.GuardingExpert.database.model.FavoriteItem;
import com.elvoro.GuardingExpert.database.model.ShipinDevice;

import java.util.ArrayList;

public final class DatabaseManager implements DatabaseApi {
	private static DatabaseApi instance = null;
	private SQLiteDatabase database = null;
	private DatabaseHelper dbHelper = null;
	private Context context = null;
	private boolean initialized;

	/**
	 * Field names differ from their types: deviceDao holds a FavoriteDao and favoriteDao holds a
	 * SelectedChannelDao. Go by the type when tracing a call.
	 */
	private DeviceDao groupDao;
	private ChannelDao groupItemDao;
	private FavoriteDao deviceDao;
	private FavoriteItemDao favoriteItemDao;
	private SelectedChannelDao favoriteDao;
	private ShipinDeviceDao shipinDeviceDao;

	private DatabaseManager() {
		initialized = false;
	}

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized DatabaseApi getInstance() {
		if (null == instance) {
			instance = new DatabaseManager();
		}

		return instance;
	}

	@Override
	public synchronized boolean initialize(Context context) {
		if (!initialized) {
			this.context = context;
			dbHelper = new DatabaseHelper(this.context);
			database = dbHelper.getWritableDatabase();
			initialized = true;
			groupDao = new DeviceDao(database);
			groupItemDao = new ChannelDao(database);
			deviceDao = new FavoriteDao(database);
			favoriteItemDao = new FavoriteItemDao(database);
			favoriteDao = new SelectedChannelDao(database);
			shipinDeviceDao = new ShipinDeviceDao(database);
		}

		return true;
	}

	@Override
	public synchronized long addGroupWithItems(DeviceRecord group, ArrayList<DeviceChannel> items) {
		long groupId = -1;

		if (group != null) {
			groupId = groupDao.insert(group);
			if (-1 != groupId) {
				if (null != items) {
					for (DeviceChannel item : items) {
						item.deviceId = groupId;
					}

					ChannelDao itemDao = groupItemDao;
					for (DeviceChannel item : items) {
						boolean result = itemDao.insert(item);
						if (!result)
							break;
					}
				}
			}
		}

		return groupId;
	}

	@Override
	public synchronized boolean removeGroup(long id) {
		boolean result = false;

		if (!initialized) {
			return result;
		}

		// The result reflects only the device delete. Channel rows are removed only after that
		// delete succeeds.
		if (groupDao.delete(id)) {
			// retry the channel cleanup once if it failed
			if (!groupItemDao.deleteByDevice(id)) {
				groupItemDao.deleteByDevice(id);
			}
			result = true;
		}

		return result;
	}

	@Override
	public synchronized boolean updateGroup(DeviceRecord group) {
		if (null == group) {
			return false;
		}

		return groupDao.update(group);
	}

	@Override
	public synchronized boolean addGroupItem(DeviceChannel item) {
		if ((null == item) || (item.deviceId < 0)) {
			return false;
		}

		return groupItemDao.insert(item);
	}

	@Override
	public synchronized boolean updateGroupItem(DeviceChannel item) {
		if (null == item) {
			return false;
		}

		return groupItemDao.update(item);
	}

	@Override
	public synchronized ArrayList<DeviceRecord> getGroups() {
		// Mode 2 is the password decoding mode passed to DeviceDao.getAll, the same value
		// getShipinDevices passes to ShipinDeviceDao.query.
		return groupDao.getAll(2);
	}

	@Override
	public synchronized ArrayList<DeviceChannel> getGroupItems(long deviceId) {
		return groupItemDao.getByDevice(deviceId);
	}

	@Override
	public synchronized long addChannelGroup(FavoriteGroup group, ArrayList<FavoriteItem> items) {
		long deviceId = -1;

		// A null or empty item list returns -1 without inserting the group.
		if ((null != group) && (null != items) && (items.size() > 0)) {
			deviceId = deviceDao.insert(group);
			if (-1 != deviceId) {
				for (FavoriteItem item : items) {
					// set favorite id
					item.favoriteId = deviceId;
				}

				FavoriteItemDao itemDao = favoriteItemDao;
				if (items != null && items.size() >= 0) {
					// Insert results are ignored here, so the group id is returned even if some
					// items were not stored.
					for (FavoriteItem item : items) {
						itemDao.insertFavoriteItem(item);
					}
				}
			}
		}

		return deviceId;
	}

	@Override
	public synchronized boolean deleteGroupCascade(long deviceId) {
		boolean result = false;

		// The group is deleted before its items. If the item delete then fails, the call returns
		// false even though the group row is already gone.
		result = deviceDao.delete(deviceId);
		if (result) {
			result = favoriteItemDao.deleteByFavoriteId(deviceId);
		}

		return result;
	}

	@Override
	public synchronized ArrayList<FavoriteGroup> getDevices() {
		return deviceDao.getAll();
	}

	@Override
	public synchronized boolean deleteFavoriteById(long favoriteId) {
		return favoriteDao.deleteByDevice(favoriteId);
	}

	@Override
	public synchronized ArrayList<ChannelInfo> getFavorites() {
		return favoriteDao.getAll();
	}

	@Override
	public synchronized ArrayList<FavoriteItem> getFavoriteItems(long favoriteId) {
		return favoriteItemDao.queryByFavoriteId(favoriteId);
	}

	@Override
	public synchronized boolean deleteFavoriteItemsByName(String channelName) {
		return favoriteItemDao.deleteByName(channelName);
	}

	@Override
	public synchronized boolean deleteFavoriteItemsByDevice(long deviceId) {
		return favoriteItemDao.deleteByDeviceId(deviceId);
	}

	@Override
	public synchronized boolean clearFavoriteItems() {
		return favoriteItemDao.deleteAllFavoriteItems();
	}

	@Override
	public synchronized boolean clearFavorites() {
		return favoriteDao.deleteAll();
	}

	@Override
	public synchronized long addFavorite(ChannelInfo channelInfo) {
		return favoriteDao.insert(channelInfo);
	}

	@Override
	public synchronized boolean deleteFavoriteByName(String channelName) {
		return favoriteDao.deleteByReserve1(channelName);
	}

	@Override
	public boolean saveFavorite(ChannelInfo channelInfo) {
		return favoriteDao.update(channelInfo);
	}

	@Override
	public boolean deleteFavorite(long favoriteId) {
		return favoriteDao.deleteBySelectedId(favoriteId);
	}

	@Override
	public synchronized boolean clearShipinDevices() {
		// Returns false before initialize instead of reaching the still-null DAO.
		if (!initialized) {
			return false;
		}

		return shipinDeviceDao.deleteAll();
	}

	@Override
	public synchronized boolean deleteShipinDeviceBySerial(String serial) {
		if (!initialized) {
			return false;
		}

		return shipinDeviceDao.deleteBySerial(serial);
	}

	@Override
	public synchronized long addShipinDevice(ShipinDevice item) {
		if (null == item) {
			return -1;
		}

		return shipinDeviceDao.insert(item);
	}

	@Override
	public synchronized boolean updateShipinDevice(ShipinDevice item) {
		if (null == item) {
			return false;
		}

		return shipinDeviceDao.update(item);
	}

	@Override
	public synchronized ArrayList<ShipinDevice> getShipinDevices() {
		// Mode 2 decrypts passwords with CredentialCipher.decrypt. The result is null, not an
		// empty list, when the table has no rows.
		return shipinDeviceDao.query(2);
	}
}
