/*
 * Pushes the phone's local clock to a logged-in device whose ability data says login timing is
 * supported, at most once every ten minutes. syncTime locks on the device and needs a non-negative
 * userId. It then gets the ability flags from AbilityParser and records lastSyncTime after a
 * successful set.
 */
package com.elvoro.GuardingExpert.business.login;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

import java.util.Calendar;

public final class TimeSyncManager {
	private static TimeSyncManager instance = null;

	private TimeSyncManager() {
	}

	static synchronized TimeSyncManager getInstance() {
		if (instance == null)
			instance = new TimeSyncManager();
		return instance;
	}

	private static final long MILLI_10_MINUTE = 10 * 60 * 1000;

	static void syncTime(DeviceInfo device) {
		if (device == null)
			return;
		synchronized (device) {
			if (device.userId < 0)
				return;
			AbilityParser abilityParser = AbilityParser.getInstance();
			if(abilityParser.parseAbility(device))
				if (device.ability.supportLoginTiming) {
					long time = System.currentTimeMillis();
					// lastSyncTime changes only on success, so a failed set is tried again on the
					// next call rather than ten minutes later.
					if ((time - device.lastSyncTime) >= MILLI_10_MINUTE) {
						Calendar calendar = Calendar.getInstance();
						NET_DVR_TIME strNetTime = new NET_DVR_TIME();
						strNetTime.dwYear = calendar.get(Calendar.YEAR);
						// Calendar months count from 0, so one is added: March gives 2 + 1 = 3.
						strNetTime.dwMonth = calendar.get(Calendar.MONTH) + 1;
						strNetTime.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
						strNetTime.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
						strNetTime.dwMinute = calendar.get(Calendar.MINUTE);
						strNetTime.dwSecond = calendar.get(Calendar.SECOND);
						if (HCNetSDK.getInstance().NET_DVR_SetDVRConfig(
								device.userId,
								119, -1, strNetTime)) {
							device.lastSyncTime = System.currentTimeMillis();
						}
					}
				}
		}
	}
}
