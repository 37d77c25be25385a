/*
 * Checks that backing out of the main screen ends the app. LiveViewTest.playing returns a root
 * with the NVR playing, and two back presses then finish it. The process must be recorded as
 * killed, only one network receiver may remain registered, and the device SDK must no longer know
 * the NVR's login id.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.receiver.NetWorkChangeBroadcastReceiver;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** J38: leaving the main screen stops the windows, releases the app once and ends the process. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class ExitTest {
	/** The manifest's receiver and the one the app registers at its start. */
	private static long networkReceivers() {
		// Counts the registered receivers that are NetWorkChangeBroadcastReceiver: 2 while the app
		// runs and 1 once it has exited.
		return shadowOf(CustomApplication.getInstance()).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.broadcastReceiver instanceof NetWorkChangeBroadcastReceiver).count();
	}

	@Test
	public void backStopsTheWindowsReleasesOnceAndCloses() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		assertEquals(2, networkReceivers());

		// The test presses back twice before waiting for the root to finish.
		root.onBackPressed();
		root.onBackPressed();
		LocalDevicesTest.waitFor(root::isFinishing);
		assertTrue("leaving ends the process, so the next launch starts afresh", ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(1, networkReceivers());
		// A config query with the old userId must fail and set NET_DVR_USERNOTEXIST, showing the
		// login was released.
		assertFalse("the device SDK's logins are gone",
				HCNetSDK.getInstance().NET_DVR_GetDVRConfig(nvr.userId, 1000, 0, new NET_DVR_NETCFG_V30()));
		assertEquals(HCNetSDK.NET_DVR_USERNOTEXIST, HCNetSDK.getInstance().NET_DVR_GetLastError());
	}
}
