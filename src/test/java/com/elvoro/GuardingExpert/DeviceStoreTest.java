package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.database.model.DeviceInfo2;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the start rests on: the stored device and its credentials survive the database, a
 * wrong password leaves a device offline, and the store refuses a duplicate.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {
	@Test
	public void deviceRoundTripsThroughTheDatabaseWithItsCredentials() {
		com.elvoro.GuardingExpert.entity.DeviceInfo2 device = StartTest.device("Front", "127.0.0.1", "abc12345");
		assertTrue(ServiceManager.getInstance().addEntity(device));

		DeviceInfo2 row = null;
		for (DeviceInfo2 stored : DatabaseManager.getInstance().getGroups()) {
			if (stored.getId() == device.getId())
				row = stored;
		}
		assertEquals("Front", row.getName());
		assertEquals("127.0.0.1", row.address);
		assertEquals("admin", row.getLoginName());
		assertEquals("abc12345", row.loginPassword);

		assertFalse("same address and port", ServiceManager.getInstance().addEntity(
				StartTest.device("Other", "127.0.0.1", "abc12345")));
		assertEquals(5101, ErrorManager.getInstance().getLastError());
	}

	@Test
	public void wrongPasswordLeavesTheDeviceOfflineAndTheRightOneLogsIn() {
		com.elvoro.GuardingExpert.entity.DeviceInfo2 device = StartTest.device("Back", "127.0.0.2", "wrong");
		assertTrue(ServiceManager.getInstance().addEntity(device));
		assertFalse(DeviceLoginManager.getInstance().connectDevice(device));
		assertFalse(device.isOnline());
		assertEquals(1, ErrorManager.getInstance().getLastError());
		assertEquals("a default channel", 1, device.getChannels().size());

		device.setPassword("hik12345");
		assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		assertTrue(device.isOnline());
		assertEquals(6, device.getChannels().size());
	}
}
