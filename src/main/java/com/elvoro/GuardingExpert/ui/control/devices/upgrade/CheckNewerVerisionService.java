package com.elvoro.GuardingExpert.ui.control.devices.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elvoro.GuardingExpert.manager.upgrade.UpgradeManager;

/**
 * Bound by the receivers to drive firmware upgrades.
 */
public class CheckNewerVerisionService extends Service {
	public final class UpgradeBinder extends Binder {
		public void resumeDownload() {
			UpgradeManager.getInstance().resumeDownload();
		}
	}

	private final UpgradeBinder binder = new UpgradeBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
