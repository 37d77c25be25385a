/*
 * Reads every row of the old deviceinfo table into DeviceRecord objects and maps the stored
 * registration mode onto ConnectionType values. DatabaseHelper calls it during the version-1
 * upgrade, before it drops that table. Values are read by their position in the columns array, so
 * the array order and the cursor indexes must change together.
 */
package com.elvoro.GuardingExpert.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.model.DeviceRecord;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

import java.util.ArrayList;

public final class DeviceListReader {
	/**
	 * The numbered markers give the cursor index of the first name on each row.
	 */
	private final String[] columns = {
			// 0
			"nDeviceID", "chDeviceName", "chDeviceSerialNo", "nRegMode",
			// 4
			"chDeviceAddr", "nDevicePort", "chDeviceLoginName", "chDeviceLoginPwd",
			// 8
			"nChannelNum", "nDomainID", "nReserve1", "nReserve2",
			// 12
			"chReserve1", "chReserve2",
	};

	private SQLiteDatabase database = null;

	DeviceListReader(SQLiteDatabase db) {
		database = db;
	}

	/**
	 * Returns null if the query throws or gives no cursor, and an empty list when the table has no
	 * rows.
	 */
	public ArrayList<DeviceRecord> readDevices() {
		Cursor cursor = null;

		try {
			cursor = database.query("deviceinfo", columns, null, null, null, null, null);
			if (null == cursor) {
				return null;
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return null;
		}

		DeviceRecord item = null;
		ArrayList<DeviceRecord> list = new ArrayList<DeviceRecord>();

		if (cursor.moveToFirst()) {
			do {
				item = new DeviceRecord();

				String devName = cursor.getString(1);
				String serialNo = cursor.getString(2);
				int regMode = cursor.getInt(3);
				String devAddr = cursor.getString(4);
				int devPort = cursor.getInt(5);
				String loginName = cursor.getString(6);
				String password = cursor.getString(7);
				int channels = cursor.getInt(8);
				// Index 12 is chReserve1, which is used here as the domain server address for
				// registration mode 2.
				String domain = cursor.getString(12);

				item.setName(devName);
				item.setSerialNo(serialNo);

				// Modes 0 and 1 both become IP_DOMAIN. Mode 2 becomes DDNS when chReserve1 equals
				// the fixed host and IPSERVER otherwise, and the device name is reused as the DDNS
				// marker. Any other mode leaves regMode and the address fields unset here.
				switch (regMode) {
					case 0:
					case 1:
						// ip device
						item.regMode = ConnectionType.IP_DOMAIN.getValue();
						item.address = devAddr;
						item.port = devPort;
						break;
					case 2: {
						// domain server
						if ("www.dyndns-portal.example".equals(domain)) {
							item.regMode = ConnectionType.DDNS.getValue();
						} else {
							item.regMode = ConnectionType.IPSERVER.getValue();
						}

						item.ddnsAddress = domain;
						item.ddnsMarker = devName;
						item.ddnsPort = devPort;
					}
					break;
					default:
						break;
				}

				item.setLoginName(loginName);
				// The password is copied exactly as stored, with no decoding.
				item.loginPassword = password;
				item.channelNum = channels;

				list.add(item);
			} while (cursor.moveToNext());
		}

		// close the cursor
		cursor.close();

		return list;
	}
}
