/*
 * Keeps one shared list of devices that have newer firmware. check fills the list, and the
 * notification, resumeDownload and getUpgrades read it. check reads the source index, logs into
 * the device for a single config read, and records the file to fetch when the index holds a higher
 * version. The list is only touched under the instance's lock, and check holds that lock just
 * around its list changes, never while it reads files or talks to the device.
 */
package com.elvoro.GuardingExpert.manager.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Firmware upgrades of the stored devices. The upgrade source is a folder (system property
 * "guardingexpert.firmware", by default firmware_source in the app's files) whose
 * firmware.properties lists, per model, "major.minor,file". A device whose firmware is older than
 * its model's is upgradable; its file is downloaded into the app's firmware folder.
 */
public final class UpgradeManager {
	/**
	 * A fixed id, so each new notification replaces the last one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1001;

	/** A device with newer firmware available. */
	public static final class Upgrade {
		public final DeviceInfo device;
		public final String file;

		Upgrade(DeviceInfo device, String file) {
			this.device = device;
			this.file = file;
		}
	}

	private static UpgradeManager instance = null;
	private final ArrayList<Upgrade> upgrades = new ArrayList<Upgrade>();
	/**
	 * Off until setDownloadAutomatically(true) is called; while it is off, resumeDownload does
	 * nothing.
	 */
	private boolean downloadAutomatically = false;

	private UpgradeManager() {
	}

	public static synchronized UpgradeManager getInstance() {
		if (instance == null)
			instance = new UpgradeManager();
		return instance;
	}

	private static File sourceDir() {
		File files = CustomApplication.getInstance().getFilesDir();
		return new File(System.getProperty("guardingexpert.firmware", new File(files, "firmware_source").getPath()));
	}

	public static File firmwareDir() {
		return new File(CustomApplication.getInstance().getFilesDir(), "firmware");
	}

	/**
	 * Packs "major.minor" into one int with major in the high 16 bits: "5.7" gives 5 << 16 | 7 =
	 * 327687. Text without a dot, or with parts that are not digits, throws, and the exception
	 * leaves check.
	 */
	private static int version(String text) {
		String[] parts = text.trim().split("\\.");
		return Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]);
	}

	/** Asks the device for its model and firmware and compares them with the source; true if upgradable. */
	public boolean check(DeviceInfo device) {
		// Drops any earlier entry for this same object, compared by identity, so a device that is
		// no longer upgradable leaves the list even when check returns false.
		synchronized (this) {
			for (Upgrade upgrade : upgrades) {
				if (upgrade.device == device) {
					upgrades.remove(upgrade);
					break;
				}
			}
		}
		Properties index = new Properties();
		try (InputStream in = new FileInputStream(new File(sourceDir(), "firmware.properties"))) {
			index.load(in);
		} catch (IOException e) {
			// A missing or unreadable index means no upgrade, and the device is never contacted.
			return false;
		}
		if (!DeviceLoginManager.getInstance().connectDevice(device))
			return false;
		NET_DVR_DEVICECFG_V40 cfg = new NET_DVR_DEVICECFG_V40();
		boolean read = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.userId, 1100, 0, cfg);
		// The login is released right after the single read, whether the read succeeded or not.
		DeviceLoginManager.getInstance().releaseLogin(device);
		// Each index value is "major.minor,file", keyed by the device's model name. A model
		// missing from the index, or a failed read, gives null.
		String latest = read ? index.getProperty(ByteUtil.bytesToString(cfg.byDevTypeName)) : null;
		// Equal versions are not an upgrade: index "5.7" against a device reporting 327687 returns
		// false.
		if (latest == null || version(latest.split(",")[0]) <= cfg.dwSoftwareVersion)
			return false;
		synchronized (this) {
			// Stores the part after the comma, trimmed; a value without a comma passes the version
			// test above and then throws here.
			upgrades.add(new Upgrade(device, latest.split(",")[1].trim()));
		}
		return true;
	}

	public synchronized ArrayList<Upgrade> getUpgrades() {
		// Returns a copy, so callers can iterate it while check changes the list.
		return new ArrayList<Upgrade>(upgrades);
	}

	/** Tells the user how many devices can be upgraded. */
	public void notifyDeviceUpdatable() {
		Context context = CustomApplication.getInstance();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("upgrade",
				context.getString(R.string.kFirmwareUpgrade), NotificationManager.IMPORTANCE_DEFAULT));
		// Counts the list at call time, so with no upgrades it still posts a count of zero.
		String text = context.getString(R.string.kDevicesUpgradable, getUpgrades().size());
		manager.notify(NOTIFICATION_ID, new Notification.Builder(context, "upgrade")
				.setSmallIcon(R.drawable.list_equipment).setContentTitle(context.getString(R.string.kFirmwareUpgrade))
				.setContentText(text).build());
	}

	public synchronized void setDownloadAutomatically(boolean downloadAutomatically) {
		this.downloadAutomatically = downloadAutomatically;
	}

	/** Downloads the firmware of every upgradable device that is not downloaded yet, when allowed. */
	public synchronized void resumeDownload() {
		if (!downloadAutomatically)
			return;
		File dir = firmwareDir();
		dir.mkdirs();
		// Runs under the lock, so check's list changes wait until every copy has finished.
		for (Upgrade upgrade : upgrades) {
			File target = new File(dir, upgrade.file);
			// A file only gets its final name through the move below, so a file already under that
			// name is complete and is skipped.
			if (target.exists())
				continue;
			File part = new File(dir, upgrade.file + ".part");
			try {
				// Copying to a ".part" name and then moving it means a half-copied file never
				// carries the final name. A failure leaves the ".part" for checkBrokenDownloads,
				// and the loop goes on with the next device.
				Files.copy(new File(sourceDir(), upgrade.file).toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				Files.move(part.toPath(), target.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Deletes downloads that were broken off. */
	public void checkBrokenDownloads() {
		File[] files = firmwareDir().listFiles();
		// listFiles gives null when the folder does not exist yet, which is treated as empty.
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".part"))
				file.delete();
		}
	}

	/** Deletes a downloaded firmware file, named by its path or its download address. */
	public void removeFirmware(String path) {
		// Only the last name in the path is used, so the deleted file always lies directly in the
		// firmware folder; null does nothing.
		if (path != null)
			new File(firmwareDir(), new File(path).getName()).delete();
	}
}
