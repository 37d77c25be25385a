/*
 * Data access for the shipin7_deviceinfo table. toContentValues is the only write path for both
 * insert and update. It encrypts the password with CredentialCipher.encrypt and resets every
 * reserve column. query reverses this, decoding passwords by the caller's mode: 1 is legacy, 2 is
 * current, and any other value is taken as stored. Update and delete find rows by serial number,
 * and the autoincrement id is only read back on insert.
 */
package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.crypto.CredentialCipher;
import com.elvoro.GuardingExpert.database.model.ShipinDevice;

import java.util.ArrayList;

public final class ShipinDeviceDao {
	private SQLiteDatabase database = null;

	private static final String[] columns = { // 0
			"nDeviceID", "chAccount",
            // 2
			"chDeviceName", "nDeviceType",
            // 4
			"chDeviceSerialNo", "chDeviceLoginName",
            // 6
			"chDeviceLoginPwd", "nReserve1",
            // 8
			"nReserve2", "nReserve3",
            // 10
			"chReserve1", "chReserve2",
			// 12
			"chReserve3", };

	ShipinDeviceDao(SQLiteDatabase db) {
		database = db;
	}

	/**
	 * nDeviceID is left out, so insert gets an autoincrement id and update keeps the existing one.
	 * Each write also overwrites all six reserve columns.
	 */
	private static ContentValues toContentValues(ShipinDevice device) {
		ContentValues content = new ContentValues();
		content.put("chAccount", device.account);
		content.put("chDeviceName", device.deviceName);
		content.put("nDeviceType", device.deviceType);
		content.put("chDeviceSerialNo", device.serialNo);
		content.put("chDeviceLoginName", device.loginName);

		CredentialCipher encryptor = CredentialCipher.getInstance();
		String pwd = encryptor.encrypt(device.password);
		content.put("chDeviceLoginPwd", pwd);
		content.put("nReserve1", 0);
		content.put("nReserve2", 0);
		content.put("nReserve3", 0);
		content.put("chReserve1", "");
		content.put("chReserve2", "");
		content.put("chReserve3", "");

		return content;
	}

	public long insert(ShipinDevice device) {
		long result = -1;
		ContentValues content = toContentValues(device);

		try {
			result = database.insert("shipin7_deviceinfo", null, content);
			// device.id receives the new row id, or -1 when insert fails without throwing. If
			// insert throws, id keeps its old value.
			device.id = result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public ArrayList<ShipinDevice> query(int pwdCryptoMode) {
		Cursor cursor = null;
		ArrayList<ShipinDevice> list = null;

		try {
			cursor = database.query("shipin7_deviceinfo", columns, null, null, null, null, null);
			if (null == cursor) {
				return null;
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return null;
		}

		// The list is created only when a first row exists, so an empty table yields null, not an
		// empty list.
		if (cursor.moveToFirst()) {
			list = new ArrayList<ShipinDevice>();
            do {
                Long deviceId = cursor.getLong(0);
                String account = cursor.getString(1);
                String deviceName = cursor.getString(2);
                Integer devType = cursor.getInt(3);
                String serialNo = cursor.getString(4);
                String loginName = cursor.getString(5);
                String loginPwd = cursor.getString(6);

                ShipinDevice shipinDevice = new ShipinDevice();
                shipinDevice.id = deviceId;
                shipinDevice.account = account;
                shipinDevice.deviceName = deviceName;
                shipinDevice.deviceType = devType;
                shipinDevice.serialNo = serialNo;
                shipinDevice.loginName = loginName;

                // For example, the version-5 upgrade reads with mode 1, the version-4 upgrade with
                // mode 0, and DatabaseManager with mode 2.
                if (1 == pwdCryptoMode) {
                    shipinDevice.password = CredentialCipher.getInstance().decryptLegacy(loginPwd);
                } else if (2 == pwdCryptoMode) {
                    CredentialCipher.getInstance();
                    shipinDevice.password = CredentialCipher.decrypt(loginPwd);
                } else {
                    shipinDevice.password = loginPwd;
                }

                list.add(shipinDevice);
            } while (cursor.moveToNext());
		}

		// close the cursor
		cursor.close();

		return list;
	}

	public boolean deleteAll() {
		boolean result = false;

		try {
			database.delete("shipin7_deviceinfo", null, null);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public boolean deleteBySerial(String serialNo) {
		int delNum = -1;

		try {
			// Returns true even when no row had this serial, because delete then returns 0. delNum
			// stays -1 only if delete throws.
			delNum = database.delete("shipin7_deviceinfo", "chDeviceSerialNo=?", new String[]{serialNo});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return delNum >= 0;
	}

	public boolean update(ShipinDevice device) {
		ContentValues content = toContentValues(device);
		int effectedRows = -1;

		try {
			// Every row with this serial is overwritten and device.id is not used, so two rows
			// that share a serial both take these values.
			effectedRows = database.update("shipin7_deviceinfo", content, "chDeviceSerialNo=?",
					new String[]{device.serialNo});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return effectedRows >= 0;
	}
}
