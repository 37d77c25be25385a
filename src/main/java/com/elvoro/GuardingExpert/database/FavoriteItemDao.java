/*
 * Data access for the favoriteiteminfo table, which holds the per-channel rows of a favorite
 * group. insertFavoriteItem maps FavoriteItem fields to columns, storing reserved in nReserve1 and
 * channelName in chReserve1, and queryByFavoriteId maps them back by cursor index. Each delete
 * runs in its own transaction and returns false only when an exception is thrown, not when no row
 * matched.
 */
package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.model.FavoriteItem;

import java.util.ArrayList;

public final class FavoriteItemDao {
	private SQLiteDatabase database = null;

	/**
	 * This order must match the cursor indexes read in queryByFavoriteId.
	 */
	private final String[] columns = { // 0
			"nFavoriteID",
            // 1
			"nDeviceID",
            // 2
			"nChannelType",
            // 3
			"nChannelNo",
            // 4
			"nStreamType",
            // 5
			"nReserve1",
            // 6
			"nReserve2",
            // 7
			"chReserve1",
            // 8
			"chReserve2",
	};

	FavoriteItemDao(SQLiteDatabase db) {
		database = db;
	}

	public ArrayList<FavoriteItem> queryByFavoriteId(long favoriteId) {
		FavoriteItem item = null;
		Cursor cursor = null;
		ArrayList<FavoriteItem> list = null;

		try {
			// The id is concatenated into the selection. Because it is a long, it can only add
			// digits and a minus sign.
			cursor = database.query("favoriteiteminfo", columns, "nFavoriteID=" + favoriteId, null, null, null, null);
			if (null == cursor) {
				return null;
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return null;
		}

		// An empty list, rather than null, means the group has no items.
		list = new ArrayList<FavoriteItem>();

		if (cursor.moveToFirst()) {
			do {
				item = new FavoriteItem();
				item.favoriteId = cursor.getLong(0);
				item.deviceId = cursor.getLong(1);
				item.channelType = cursor.getInt(2);
				item.channelNo = cursor.getInt(3);
				item.streamType = cursor.getInt(4);
				item.reserved = cursor.getInt(5);
				item.channelName = cursor.getString(7);

				list.add(item);
			} while (cursor.moveToNext());
		}

		// close the cursor
		cursor.close();

		return list;
	}

	public boolean deleteAllFavoriteItems() {
		database.beginTransaction();

		try {
			// Despite the method name, only rows whose nReserve1 is 1 are removed, which are the
			// items inserted with reserved set to 1.
			database.delete("favoriteiteminfo", "nReserve1=?", new String[]{String.valueOf(1)});
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
			// the delete back.
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	/**
	 * Package-private. Returns true only when the new row id is 0 or more.
	 */
	final boolean insertFavoriteItem(FavoriteItem item) {
		boolean result = false;
		ContentValues content = new ContentValues();
		content.put("nFavoriteID", item.favoriteId);
		content.put("nDeviceID", item.deviceId);
		content.put("nChannelType", item.channelType);
		content.put("nChannelNo", item.channelNo);
		content.put("nStreamType", item.streamType);
		content.put("nReserve1", item.reserved);
		content.put("nReserve2", 0);
		content.put("chReserve1", item.channelName);
		content.put("chReserve2", "");

		long deviceId = -1;

		try {
			deviceId = database.insert("favoriteiteminfo", null, content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// SQLiteDatabase.insert returns -1 on failure, and deviceId also stays -1 when the insert
		// throws.
		if (deviceId > -1) {
			result = true;
		}

		return result;
	}

	public boolean deleteByName(String channelName) {
		database.beginTransaction();

		try {
			// Matches against the channel name that insertFavoriteItem stores in chReserve1.
			database.delete("favoriteiteminfo", "chReserve1=?", new String[]{channelName});
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	public boolean deleteByFavoriteId(long favoriteId) {
		database.beginTransaction();

		try {
			database.delete("favoriteiteminfo", "nFavoriteID=?", new String[]{String.valueOf(favoriteId)});
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	public boolean deleteByDeviceId(long deviceId) {
		database.beginTransaction();

		try {
			database.delete("favoriteiteminfo", "nDeviceID=?", new String[]{String.valueOf(deviceId)});
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}
}
