/*
 * Checks that a start with a stored device logs it in and then compares its firmware against a
 * source given by the guardingexpert.firmware system property, posting a notification when it is
 * older. startWith writes the properties file, stores the device, launches, and waits for the
 * AutoLoginEnd broadcast. It then waits for the single worker to drain before returning the
 * notifications. After each test, every stored device is removed from ServiceManager.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.util.ExecutorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J1 with J37: once the start's logins are through, the stored devices are checked for newer firmware. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAtStartTest {
	@After
	public void forgetDevices() {
		// Removal goes by id for each device from getAll, so the next test's start logs in only
		// its own device.
		for (DeviceInfo device : ServiceManager.getInstance().getAll())
			ServiceManager.getInstance().removeById(device.getId());
	}

	/** The notifications once a start with this device stored has logged it in and checked it. */
	private static List<Notification> startWith(DeviceInfo device) throws Exception {
		// Each properties line maps a model to "version,file"; only the index is written, not the
		// firmware files.
		File source = Files.createTempDirectory("firmware").toFile();
		Files.write(new File(source, "firmware.properties").toPath(), "DS-7608NI-K1=3.5,nvr_3_5.dav\nDS-7204HGHI-F1=3.5,dvr_3_5.dav\n".getBytes());
		System.setProperty("guardingexpert.firmware", source.getPath());
		assertTrue(ServiceManager.getInstance().addEntity(device));
		Application app = CustomApplication.getInstance();
		StartTest.waitForNext(StartTest.launch(null));
		// The test matches on the action's ending only, whatever its prefix.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> sent.getAction().endsWith(".deviceUpdate.AutoLoginEnd")));
		assertTrue(device.isOnline());
		// The check runs on the single worker: anything queued after it runs after it.
		CountDownLatch checked = new CountDownLatch(1);
		ExecutorManager.getInstance().submitSingle(checked::countDown);
		// The latch is counted down by a task queued behind the check, so passing await means the
		// check has finished.
		checked.await();
		waitFor(() -> true);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aDeviceWithOlderFirmwareIsOffered() throws Exception {
		List<Notification> posted = startWith(StartTest.device("Front", "127.0.0.1", "abc12345"));
		// Exactly one notification is posted, and its text counts the devices that can be
		// upgraded.
		assertEquals(1, posted.size());
		assertEquals("1 device(s) can be upgraded", shadowOf(posted.get(0)).getContentText());
	}

	@Test
	public void upToDateDevicesPostNothing() throws Exception {
		// This device is checked too, but nothing is posted for it.
		assertEquals(0, startWith(StartTest.device("Back", "127.0.0.2", "hik12345")).size());
	}
}
