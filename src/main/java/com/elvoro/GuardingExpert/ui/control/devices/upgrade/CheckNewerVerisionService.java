/*
 * Bound service that hands out one UpgradeBinder, and each binder method passes its work to
 * UpgradeManager. Device checks and removal of the upgrade notice are submitted through
 * ExecutorManager.submitSingle, so they do not run on the caller's thread. Every check ends by
 * resuming downloads, whether or not an upgrade was found.
 */
package com.elvoro.GuardingExpert.ui.control.devices.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.manager.upgrade.UpgradeManager;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.util.ExecutorManager;

import java.util.ArrayList;

/**
 * Bound by the receivers to drive firmware upgrades; device checks run on a worker thread, and
 * finding upgradable devices sends the "HasDeviceUpdatable" broadcast.
 */
public class CheckNewerVerisionService extends Service {
	/**
	 * Sent with setPackage, so only components of this app receive it.
	 */
	static final String ACTION_UPDATABLE = "com.elvoro.GuardingExpert.business.deviceUpdate.HasDeviceUpdatable";

	public final class UpgradeBinder extends Binder {
		/**
		 * The list is read later on the worker thread, so the caller must not change it after this
		 * call.
		 */
		public void checkUpgrade(final ArrayList<DeviceInfo> devices) {
			ExecutorManager.getInstance().submitSingle(new Runnable() {
				@Override
				public void run() {
					boolean updatable = false;
					for (DeviceInfo device : devices)
						updatable |= UpgradeManager.getInstance().check(device);
					if (updatable)
						sendBroadcast(new Intent(ACTION_UPDATABLE).setPackage(getPackageName()));
					// Runs after every check, whether or not an upgrade was found.
					UpgradeManager.getInstance().resumeDownload();
				}
			});
		}

		public void onDeviceAdded(DeviceInfo device) {
			// A single added device is wrapped in a one-item list so it goes through the same
			// check path.
			ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
			devices.add(device);
			checkUpgrade(devices);
		}

		/** The device came back after its upgrade: its firmware is read again. */
		public void onDeviceRebooted(DeviceInfo device) {
			onDeviceAdded(device);
		}

		/** The upgrade notice goes once no device is upgradable, after the checks before it. */
		public void finishUpgrade() {
			ExecutorManager.getInstance().submitSingle(new Runnable() {
				@Override
				public void run() {
					// The notice stays while any upgrade is still listed. It is cancelled by
					// UpgradeManager.NOTIFICATION_ID, so the notice must have been posted under
					// that id.
					if (UpgradeManager.getInstance().getUpgrades().isEmpty())
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(UpgradeManager.NOTIFICATION_ID);
				}
			});
		}

		public void removeFirmware(String path) {
			UpgradeManager.getInstance().removeFirmware(path);
		}

		public void refreshUpgradeList() {
			// Checks every device held by ServiceManager, not just new ones.
			checkUpgrade(ServiceManager.getInstance().getAll());
		}

		public void checkBrokenDownloads() {
			UpgradeManager.getInstance().checkBrokenDownloads();
		}

		public void setDownloadAutomatically(boolean downloadAutomatically) {
			UpgradeManager.getInstance().setDownloadAutomatically(downloadAutomatically);
			// resumeDownload runs after the setting is stored, so it sees the new value.
			UpgradeManager.getInstance().resumeDownload();
		}

		public void resumeDownload() {
			UpgradeManager.getInstance().resumeDownload();
		}
	}

	/**
	 * One binder per service instance, returned to every bind.
	 */
	private final UpgradeBinder binder = new UpgradeBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
