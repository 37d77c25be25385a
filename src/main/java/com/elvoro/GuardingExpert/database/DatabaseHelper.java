/*
 * Creates and migrates the app's SQLite schema, stored in the file "database.hik" at schema
 * version 6. onCreate builds six tables through the create helpers. Each helper catches its own
 * SQL error. onUpgrade picks one branch by the old version, with no fall-through, so each branch
 * does its whole migration on its own. After any branch it always asks SystemConfig to re-encrypt
 * the stored password. The row-rewrite helpers read every row with a given password decoding mode
 * and write each one back through its DAO's update. For shipin rows, that update stores the
 * password encrypted again with CredentialCipher.encrypt.
 */
package com.elvoro.GuardingExpert.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.database.model.DeviceRecord;
import com.elvoro.GuardingExpert.database.model.ShipinDevice;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public final String tableTag = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		// Version 6 is the schema version. On an existing database with a lower version,
		// SQLiteOpenHelper calls onUpgrade and passes that old version.
		super(context, "database.hik", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The boolean results are ignored, so one failed CREATE does not stop the remaining tables
		// from being created.
		createDeviceTable(db);
		createChannelTable(db);
		createFavoriteTable(db);
		createFavoriteItemTable(db);
		createSelectedChannelTable(db);
		createShipinDeviceTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every case ends in break, so an old version runs only its own case. Versions not listed
		// here fall to default and only get the password re-encryption at the end.
		switch (oldVersion) {
			case 5: {
				// Device rows are read with mode 1 and written back. Shipin rows are read with
				// mode 1, which decodes them through CredentialCipher.decryptLegacy, and then
				// re-encrypted by update.
				clearDeviceGroups(db, 1);
				clearShipinDeviceRows(db, 1);
				SystemConfig.getInstance().reencryptSp7Account();
				break;
			}

			case 4: {
				clearDeviceGroups(db, 1);
				// The only difference from the version 5 branch: shipin passwords are read with
				// mode 0, so the stored text is taken as it is before update encrypts it.
				clearShipinDeviceRows(db, 0);
				SystemConfig.getInstance().reencryptSp7Account();
				break;
			}

			case 3: {
				// Builds the shipin table, then rewrites device rows with mode 1. Shipin rows are
				// not rewritten in this branch.
				createShipinDeviceTable(db);
				clearDeviceGroups(db, 1);
				break;
			}

			case 2: {
				// Only build version code 12 under this exact package name rewrites device rows
				// with mode 1. Any other combination uses mode 0.
				if (SystemConfig.getInstance().getCurrentVersionCode() == 12
						&& "com.elvoro.GuardingExpert".equals(CustomApplication.getInstance().getPackageName())) {
					clearDeviceGroups(db, 1);
				} else {
					clearDeviceGroups(db, 0);
				}

				createShipinDeviceTable(db);
				break;
			}

			case 1: {
				// read all devices
				DeviceListReader deviceListReader = new DeviceListReader(db);
				ArrayList<DeviceRecord> arrayList = deviceListReader.readDevices();

				db.execSQL("DROP TABLE IF EXISTS " + "userinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "domainfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "deviceinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "channelinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "groupinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "groupiteminfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "bookmarkinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "bookmarkiteminfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "localcfginfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "favoriteinfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "favoriteiteminfo" + ";");
				db.execSQL("DROP TABLE IF EXISTS " + "selectedchannel" + ";");

				// onCreate recreates all six tables empty. The records saved above are then passed
				// one by one to DeviceDao.update.
				onCreate(db);
				DeviceDao deviceDao = new DeviceDao(db);
				for (DeviceRecord group : arrayList) {
					deviceDao.update(group);
				}

				break;
			}

			default:
				break;
		}

		// Runs after every branch, including default.
		SystemConfig.getInstance().reencryptPassword();
	}

	/**
	 * Returns false after printing the stack trace if the SQL fails, for example when deviceinfo
	 * already exists, since the statement has no IF NOT EXISTS.
	 */
	private static boolean createDeviceTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE deviceinfo (" + "nDeviceID INTEGER primary key autoincrement, "
					+ "chDeviceName text not null, " + "chDeviceSerialNo text ," + "nDeviceType INTEGER, "
					+ "nRegMode INTEGER, " + "chDeviceAddr text, " + "nDevicePort INTEGER, "
					+ "chDeviceLoginName text, " + "chDeviceLoginPwd text, " + "nChannelNum INTEGER, "
					+ "nStartChan INTEGER, " + "nIPChannelNum INTEGER, " + "nStartIPChan INTEGER, "
					+ "nZeroChannelNum INTEGER, " + "nStartZeroChannelNo INTEGER, " + "chDDNSAddress text ,"
					+ "chDDNSMarker text not null, " + "nDDNSPort INTEGER, " + "nAlarmRcvFlag INTEGER, "
					+ "nMsgPushFlag INTEGER, " + "nDomainID INTEGER, " + "nReserve1 INTEGER, " + "nReserve2 INTEGER, "
					+ "nReserve3 INTEGER, " + "chReserve1 text, " + "chReserve2 text, " + "chReserve3 text );";
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Removes no rows. It reads every device through DeviceDao.getAll with the given password mode
	 * and writes each record back with update.
	 */
	private static void clearDeviceGroups(SQLiteDatabase db, int pwdCryptoMode) {
		ArrayList<DeviceRecord> cfgArrayList = new ArrayList<DeviceRecord>();
		DeviceDao deviceDao = new DeviceDao(db);
		DeviceDao deviceDao2 = deviceDao;
		cfgArrayList = deviceDao2.getAll(pwdCryptoMode);
		for (DeviceRecord cfg : cfgArrayList) {
			deviceDao2.update(cfg);
		}
	}

	/**
	 * Uses the same error handling as createDeviceTable. Apart from the key, chAccount is the only
	 * column declared not null.
	 */
	private static boolean createShipinDeviceTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE shipin7_deviceinfo (" + "nDeviceID INTEGER primary key autoincrement, "
					+ "chAccount text not null, " + "chDeviceName text , " + "nDeviceType INTEGER, "
					+ "chDeviceSerialNo text, " + "chDeviceLoginName text, " + "chDeviceLoginPwd text, "
					+ "nReserve1 INTEGER, " + "nReserve2 INTEGER, " + "nReserve3 INTEGER, " + "chReserve1 text, "
					+ "chReserve2 text, " + "chReserve3 text );";

			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private static void clearShipinDeviceRows(SQLiteDatabase db, int pwdCryptoMode) {
		ArrayList<ShipinDevice> cfgArrayList = new ArrayList<ShipinDevice>();
		ShipinDeviceDao deviceDao = new ShipinDeviceDao(db);
		ShipinDeviceDao deviceDao2 = deviceDao;
		cfgArrayList = deviceDao2.query(pwdCryptoMode);
		// query returns null when the table is empty or the query fails, so in those cases nothing
		// is rewritten.
		if (null != cfgArrayList) {
			for (ShipinDevice cfg : cfgArrayList) {
				deviceDao2.update(cfg);
			}
		}
	}

	/**
	 * channelinfo has no key of its own. Its rows belong to a device only through nDeviceID.
	 */
	private static boolean createChannelTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE channelinfo (" + "nDeviceID INTEGER, " + "nChannelNo INTEGER, "
					+ "chChannelName text, " + "nChannelType INTEGER, " + "nEnable INTEGER, "
					+ "nUpdateName INTEGER, " + "nReserve1 INTEGER, " + "nReserve2 INTEGER, " + "chReserve1 text ,"
					+ "chReserve2 text );";
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private static boolean createFavoriteTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE favoriteinfo (" + "nFavoriteID INTEGER primary key autoincrement, "
					+ "chFavoriteName text, " + "nReserve1 INTEGER, " + "nReserve2 INTEGER, " + "chReserve1 text, "
					+ "chReserve2 text );";
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private static boolean createFavoriteItemTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE favoriteiteminfo (" + "nFavoriteID INTEGER, " + "nDeviceID INTEGER, "
					+ "nChannelType INTEGER, " + "nChannelNo INTEGER, " + "nStreamType INTEGER, " + "nReserve1 INTEGER, "
					+ "nReserve2 INTEGER, " + "chReserve1 text, " + "chReserve2 text );";
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private static boolean createSelectedChannelTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE selectedchannel (" + "nSelectedID INTEGER primary key autoincrement, "
					+ "nDeviceID INTEGER, " + "nChannelType INTEGER, " + "nChannelNo INTEGER, " + "nReserve1 INTEGER, "
					+ "nReserve2 INTEGER, " + "chReserve1 text, " + "chReserve2 text );";
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}
}
