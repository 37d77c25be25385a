/*
 * Checks ServiceManager, DatabaseManager and DeviceLoginManager against the simulated devices in
 * com.hikvision.netsdk. A device added through ServiceManager must be found by id among the
 * database's groups, together with its login name and password. Adding is refused for a repeated
 * address and port, a clashing name, or a 257th device, and each refusal sets its own ErrorManager
 * code. connectDevice fills the channel list only with the right password. One test swaps the
 * simulated device table through the guardingexpert.devices property, and another removes every
 * device; both restore their state in finally so later tests start as expected.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.database.model.DeviceRecord;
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
		// StartTest.device builds the entity; the row must give back "admin" as its login name.
		com.elvoro.GuardingExpert.entity.DeviceInfo device = StartTest.device("Front", "127.0.0.1", "abc12345");
		assertTrue(ServiceManager.getInstance().addEntity(device));

		DeviceRecord row = null;
		// Scans every stored row and keeps the one with the device's id. If none matches, row
		// stays null and the next assert throws NullPointerException.
		for (DeviceRecord stored : DatabaseManager.getInstance().getGroups()) {
			if (stored.getId() == device.getId())
				row = stored;
		}
		assertEquals("Front", row.getName());
		assertEquals("127.0.0.1", row.address);
		assertEquals("admin", row.getLoginName());
		assertEquals("abc12345", row.loginPassword);

		// A different name at the same address is refused, leaving 5101 as the last error.
		assertFalse("same address and port", ServiceManager.getInstance().addEntity(
				StartTest.device("Other", "127.0.0.1", "abc12345")));
		assertEquals(5101, ErrorManager.getInstance().getLastError());
	}

	@Test
	public void wrongPasswordLeavesTheDeviceOfflineAndTheRightOneLogsIn() {
		com.elvoro.GuardingExpert.entity.DeviceInfo device = StartTest.device("Back", "127.0.0.2", "wrong");
		assertTrue(ServiceManager.getInstance().addEntity(device));
		// The wrong password fails the login, keeps the device offline and leaves 1 as the last
		// error. The device still holds one default channel.
		assertFalse(DeviceLoginManager.getInstance().connectDevice(device));
		assertFalse(device.isOnline());
		assertEquals(1, ErrorManager.getInstance().getLastError());
		assertEquals("a default channel", 1, device.getChannels().size());

		// The same entity, given the right password, logs in and takes the 6 channels the
		// simulated device reports.
		device.setPassword("hik12345");
		assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		assertTrue(device.isOnline());
		assertEquals(6, device.getChannels().size());
	}

	/** Digital channels come in groups of 64: the 65th IP channel lands after the first group. */
	@Test
	public void channelsAreRebuiltFromTheDeviceAcrossIpChannelGroups() throws Exception {
		// Writes a one-device table with 4 analog and 70 IP channels, then points
		// guardingexpert.devices at it and reloads the simulated devices.
		java.io.File table = java.io.File.createTempFile("devices", ".properties");
		java.nio.file.Files.write(table.toPath(), ("device.1.name=Big\ndevice.1.address=127.0.0.5\ndevice.1.port=8000\n"
				+ "device.1.user=admin\ndevice.1.password=abc12345\ndevice.1.serial=BIG0001\ndevice.1.analog=4\ndevice.1.ip=70\n").getBytes());
		System.setProperty("guardingexpert.devices", table.getPath());
		com.hikvision.netsdk.SimulatedDevices.reload();
		try {
			com.elvoro.GuardingExpert.entity.DeviceInfo device = StartTest.device("Big", "127.0.0.5", "abc12345");
			assertTrue(ServiceManager.getInstance().addEntity(device));
			assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
			// 4 analog plus 70 IP channels gives 74. Index 3 is the last analog channel: type 1,
			// number 4.
			assertEquals(74, device.getChannels().size());
			assertEquals(1, device.getChannels().get(3).channelType);
			assertEquals(4, device.getChannels().get(3).channelNo);
			// Index 4 + 64 = 68 is the 65th IP channel. Its number 33 + 64 = 97 shows the first
			// group of 64 IP numbers running from 33 to 96.
			com.elvoro.GuardingExpert.entity.channel.ChannelEntity ip65 = device.getChannels().get(4 + 64);
			assertEquals(0, ip65.channelType);
			assertEquals(33 + 64, ip65.channelNo);
			assertEquals(70, device.digitalChannelCount);
			// The database stores all 74 channels under the device's id.
			assertEquals(74, DatabaseManager.getInstance().getGroupItems(device.getId()).size());
		} finally {
			// Cleared and reloaded in finally so a failing assert cannot leave the 70-channel
			// device for other tests.
			System.clearProperty("guardingexpert.devices");
			com.hikvision.netsdk.SimulatedDevices.reload();
		}
	}

	/** A clashing name is refused by addEntity but renamed by the batch add; 256 devices at most. */
	@Test
	public void namesAndTheDeviceLimit() {
		try {
			namesAndLimit();
		} finally {
			// Removes every device, not only the ones added here, so the full store of 256 cannot
			// reach later tests.
			for (com.elvoro.GuardingExpert.entity.DeviceInfo device : ServiceManager.getInstance().getAll())
				ServiceManager.getInstance().removeById(device.getId());
		}
	}

	private static void namesAndLimit() {
		assertTrue(ServiceManager.getInstance().addEntity(StartTest.device("Gate", "10.0.0.1", "x")));
		// A second "Gate" at another address is refused with 5100, while the batch add renames the
		// clash to "Gate(2)".
		assertFalse(ServiceManager.getInstance().addEntity(StartTest.device("Gate", "10.0.0.2", "x")));
		assertEquals(5100, ErrorManager.getInstance().getLastError());
		java.util.ArrayList<com.elvoro.GuardingExpert.entity.DeviceInfo> batch = new java.util.ArrayList<com.elvoro.GuardingExpert.entity.DeviceInfo>();
		batch.add(StartTest.device("Gate", "10.0.0.3", "x"));
		assertEquals("Gate(2)", ServiceManager.getInstance().addEntities(batch).get(0).getName());
		// Starts from the current count so exactly 256 are stored whatever is already there.
		// Addresses follow 10.1.(i/200).(i%200+1); for example, i = 250 gives 10.1.1.51. This
		// keeps each address distinct and the last part within 1 to 200.
		for (int i = ServiceManager.getInstance().count(); i < 256; i++)
			assertTrue(ServiceManager.getInstance().addEntity(StartTest.device("Cam" + i, "10.1." + (i / 200) + "." + (i % 200 + 1), "x")));
		// The 257th device is refused, leaving 5103 as the last error.
		assertFalse(ServiceManager.getInstance().addEntity(StartTest.device("One more", "10.2.0.1", "x")));
		assertEquals(5103, ErrorManager.getInstance().getLastError());
	}
}
