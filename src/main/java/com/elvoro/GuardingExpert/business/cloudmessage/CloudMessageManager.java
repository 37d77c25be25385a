/*
 * Coordinates alarm push in two layers. For the phone, init picks the push channel, and register
 * and unregister pass the resulting token to the shared PushServerRegistrar. For each device,
 * enableDevice adds it through DdnsDeviceSync, points its alarm host at the server with
 * AlarmHostConfigurer, then sets and stores its flag; releaseDevice undoes both steps. register
 * and unregister are synchronized on the singleton, so the registrar sees one token change at a
 * time.
 */
package com.elvoro.GuardingExpert.business.cloudmessage;

import android.content.Context;
import android.content.Intent;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.cloudmessage.push.GcmHelper;
import com.elvoro.GuardingExpert.business.cloudmessage.push.PushServerRegistrar;
import com.elvoro.GuardingExpert.business.cloudmessage.xmpp.XMPPIntentService;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;

/**
 * Alarm push for the stored devices: this phone's registration with the push server, and each
 * device's registration with the alarm server.
 */
public final class CloudMessageManager {
	private static CloudMessageManager instance = null;
	private final PushServerRegistrar registrar = new PushServerRegistrar();

	private CloudMessageManager() {
	}

	public static synchronized CloudMessageManager getInstance() {
		if (instance == null)
			instance = new CloudMessageManager();
		return instance;
	}

	/** Starts the push channel: GCM where the phone has it, else the push server's XMPP connection. */
	public void init(Context context) {
		if (GcmHelper.checkGcmSupport(context)) {
			GcmHelper.registerGcm();
		} else {
			context.startService(new Intent(context, XMPPIntentService.class));
		}
	}

	/**
	 * Registers the device for alarm push: the alarm server keeps it under this phone (DDNS device
	 * sync) and the device sends its alarms to the alarm server (alarm host). Its push flag
	 * (status) is then 1, and stored.
	 */
	public boolean enableDevice(DeviceInfo device) {
		// Short-circuit order matters. The alarm host is configured only after the DDNS sync
		// succeeds. If the host step fails, the sync entry stays in place and status is not
		// changed.
		if (!DdnsDeviceSync.addDevice(device) || !AlarmHostConfigurer.configureAlarmHost(device, true)) {
			return false;
		}
		device.status = 1;
		ServiceManager.getInstance().updateEntity(device, false);
		return true;
	}

	/**
	 * Ends the device's alarm push: its alarm host is cleared where it can be reached, and the
	 * alarm server drops it; false when the alarm server could not.
	 */
	public boolean releaseDevice(DeviceInfo device) {
		// The alarm host result is ignored, so a device that can't be reached is still removed
		// from the alarm server.
		AlarmHostConfigurer.configureAlarmHost(device, false);
		return DdnsDeviceSync.deleteDevice(device);
	}

	/** Registers the push token this phone got with the push server. */
	public synchronized void register(String token) {
		// The token is stored in SystemConfig before the server call, so it is kept even if
		// registration then fails.
		SystemConfig.getInstance().setGcmRegisterId(token);
		registrar.register(token);
	}

	public synchronized void unregister(String token) {
		registrar.logout(token);
	}
}
