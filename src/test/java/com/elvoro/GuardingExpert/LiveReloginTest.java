/*
 * Plays an NVR channel, opens the device's detail screen from the device list, switches it to
 * editing and saves without changes, which logs the device in again. The test checks that the save
 * ends with the device online, that the channel cache still holds the one chosen channel, and that
 * the home page plays the NVR in window 0 again.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7 with J14: saving a playing device again keeps its chosen channels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveReloginTest {
	/** A re-login keeps the chosen channels the device still enables. */
	@Test
	public void savingADeviceUnchangedKeepsItsChannelPlaying() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		ListView list = LocalDevicesTest.openDevicePage(root);
		// The last row of the device list is taken as the NVR's row, and its index is passed as
		// both the position and the id.
		int row = list.getAdapter().getCount() - 1;
		list.performItemClick(null, row, row);
		LocalDeviceInfoActivity view = Robolectric.buildActivity(LocalDeviceInfoActivity.class,
				shadowOf(root).getNextStartedActivity()).setup().get();
		view.rightButton.performClick();
		view.findViewById(R.id.save_button).performClick();
		// The name field turning disabled marks that the screen left editing after the save; the
		// online flag shows the new login succeeded.
		LocalDevicesTest.waitFor(() -> !view.findViewById(R.id.device_name_edit).isEnabled() && nvr.isOnline());
		assertEquals(1, MemoryChannelCache.getInstance().count());
		root.findViewById(R.id.page_home).performClick();
		LocalDevicesTest.waitFor(() -> LiveViewTest.plays(root, 0, "NVR"));
	}
}
