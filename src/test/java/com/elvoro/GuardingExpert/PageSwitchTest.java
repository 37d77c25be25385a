/*
 * Starts live view on a simulated NVR, then twice switches to the playback page and back home.
 * Each time it waits until window 0 again shows the device name and its first channel's name.
 */
package com.elvoro.GuardingExpert;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14, J20: the live page plays its windows again after another page was shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class PageSwitchTest {
	@Test
	public void theLivePagePlaysAgainAfterThePlaybackPage() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		// Two rounds catch a return that plays only once.
		for (int i = 0; i < 2; i++) {
			root.findViewById(R.id.page_playback).performClick();
			root.findViewById(R.id.page_home).performClick();
			LocalDevicesTest.waitFor(() -> LiveViewTest.info(root, 0).equals("NVR - " + nvr.getChannels().get(0).channelName));
		}
	}
}
