/*
 * Sends the firmware upgrade broadcasts directly, with no start, and follows their effects. The
 * offer appears as a notification, the download copies the file from the source into
 * UpgradeManager.firmwareDir, and the finished-and-reboot step deletes that file and clears the
 * notification and the upgrade list. The broadcasts need the upgrade service to be bound first,
 * and they must come in this order.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.manager.upgrade.UpgradeManager;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * J37: the firmware upgrade actions, from their broadcasts through the upgrade service to the
 * stored device on the device stand-in and the upgrade source.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	/**
	 * Each action gets the deviceUpdate prefix, and setPackage limits delivery to this app's own
	 * receivers.
	 */
	static void send(String action, Intent extras) {
		Application app = CustomApplication.getInstance();
		app.sendBroadcast(extras.setAction("com.elvoro.GuardingExpert.business.deviceUpdate." + action)
				.setPackage(app.getPackageName()));
	}

	@Test
	public void anOlderDeviceIsOfferedItsFirmwareWhichDownloadsAndGoesAfterTheUpgrade() throws Exception {
		File source = Files.createTempDirectory("firmware").toFile();
		// Here the firmware file itself is written next to the index, so the download has
		// something to copy.
		Files.write(new File(source, "firmware.properties").toPath(), "DS-7608NI-K1=3.5,nvr_3_5.dav\n".getBytes());
		Files.write(new File(source, "nvr_3_5.dav").toPath(), "firmware 3.5".getBytes());
		System.setProperty("guardingexpert.firmware", source.getPath());
		DeviceInfo device = StartTest.device("Front", "127.0.0.1", "abc12345");
		assertTrue(ServiceManager.getInstance().addEntity(device));

		Application app = CustomApplication.getInstance();
		// Binds the upgrade service as a start would, since no launch happens in this test.
		StartTest.bindUpgradeService();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		send("autoCheckUpgrade", new Intent());
		waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		assertEquals("1 device(s) can be upgraded", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

		File firmware = new File(UpgradeManager.firmwareDir(), "nvr_3_5.dav");
		send("downloadAutomatically", new Intent().putExtra("download_automatically", true));
		// The download ends when the file appears under the same name in firmwareDir, with the
		// source's bytes.
		waitFor(() -> firmware.exists());
		assertEquals("firmware 3.5", new String(Files.readAllBytes(firmware.toPath())));

		// The first simulated device's firmware is set to 3.5 before the finished broadcast, so
		// the device reads as up to date afterwards.
		SimulatedDevices.all().get(0).firmware = "3.5";
		send("UpdateFinishedAndReboot", new Intent().putExtra("reboot_device_id", device.getId())
				.putExtra("firmware_file_path", firmware.getPath()));
		// After the upgrade, both the local firmware file and the notification must be gone.
		waitFor(() -> !firmware.exists() && shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(UpgradeManager.getInstance().getUpgrades().isEmpty());
	}
}
