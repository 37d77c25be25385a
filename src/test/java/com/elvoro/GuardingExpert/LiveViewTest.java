/*
 * Holds the shared helpers for the live page and the tests that use them: window lookup by serial,
 * reading a window's info line, choosing channels through ChannelListActivity, and a playing()
 * setup that other test classes build on. The main test plays two NVR channels, shows a DVR login
 * failure after its password changes, and runs stop all and then play all. It also checks that a
 * fresh RootActivity restores the same windows from the cache and that refresh retries the failed
 * window. After each test, SimulatedDevices is reloaded so password changes do not carry over.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelListActivity;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


/** J14: the live page chooses channels, plays them in windows, stops and plays all. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveViewTest {
	@After
	public void restoreDevices() {
		// Undoes changes such as the edited DVR password, so later tests see the devices as first
		// loaded.
		SimulatedDevices.reload();
	}

	/**
	 * Assumes the live page is the fragment in page_content; the cast fails when another page is
	 * shown.
	 */
	static WindowContainer windows(RootActivity root) {
		LiveViewFragment page = (LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content);
		return page.getWindowContainer();
	}

	/**
	 * Matches on window serial rather than child index and returns null when no child has that
	 * serial, so callers such as info then throw NullPointerException.
	 */
	static PlayItemContainer window(RootActivity root, int serial) {
		WindowContainer container = windows(root);
		for (int i = 0; i < container.getChildCount(); i++) {
			PlayItemContainer window = (PlayItemContainer) container.getChildAt(i);
			if (window.getWindowSerial() == serial)
				return window;
		}
		return null;
	}

	static String info(RootActivity root, int serial) {
		return window(root, serial).getWindowInfoText().getText().toString();
	}

	/** The window plays a channel of this device: its line names them and shows no error. */
	static boolean plays(RootActivity root, int serial, String device) {
		// A colon in the line counts as an error, as with the DVR login failure below, so a window
		// showing an error never counts as playing.
		return info(root, serial).startsWith(device + " - ") && !info(root, serial).contains(":");
	}

	/** Taps the add button of the window and chooses the channels of these rows. */
	static void choose(RootActivity root, int serial, int... rows) {
		// The add button starts ChannelListActivity for a result; the test builds that screen
		// itself, checks the given rows, confirms with the right button and returns the result as
		// RESULT_OK. Rows are positions in the whole channel list, so in the test below row 8
		// picks a DVR channel.
		window(root, serial).getAddChannelImageView().performClick();
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		assertEquals(ChannelListActivity.class.getName(), request.getComponent().getClassName());
		ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, request).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.channel_list);
		for (int row : rows)
			listView.setItemChecked(row, true);
		list.rightButton.performClick();
		shadowOf(root).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	/** The main screen with the device's first channel playing in window 0. */
	static RootActivity playing(DeviceInfo device) throws Exception {
		// The device is added and logged in before RootActivity is built, so the live page finds
		// it online; the helper returns only once window 0 plays it.
		assertTrue(ServiceManager.getInstance().addEntity(device));
		assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		choose(root, 0, 0);
		LocalDevicesTest.waitFor(() -> plays(root, 0, device.getName()));
		return root;
	}

	@Test
	public void chosenChannelsPlayInTheirWindowsStopAndPlayAllAndComeBack() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		DeviceInfo dvr = StartTest.device("DVR", "127.0.0.2", "hik12345");
		for (DeviceInfo device : new DeviceInfo[] { nvr, dvr }) {
			assertTrue(ServiceManager.getInstance().addEntity(device));
			assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		}
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// With no channels chosen the indicator shows a single page.
		assertEquals("1/1", ((android.widget.TextView) root.findViewById(R.id.live_view_page)).getText().toString());

		choose(root, 0, 0, 1);
		LocalDevicesTest.waitFor(() -> info(root, 0).equals("NVR - " + nvr.getChannels().get(0).channelName)
				&& info(root, 1).equals("NVR - " + nvr.getChannels().get(1).channelName));
		// The cache holds one entry per chosen window.
		assertEquals(2, MemoryChannelCache.getInstance().count());

		// The DVR's password changed on the device: its channel shows the login error.
		DeviceLoginManager.getInstance().logoutImmediately(dvr);
		SimulatedDevices.find("127.0.0.2", 8000).password = "changed1";
		choose(root, 2, 8);
		LocalDevicesTest.waitFor(() -> info(root, 2).endsWith("Wrong user name or password"));

		LiveViewFragment page = (LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content);
		// While channels play, the STOP_ALL item stops them all; the windows empty but the cache
		// keeps all three entries, the failed one included, so they can be played again.
		page.getToolbar().getItem(ToolbarItemId.STOP_ALL).performClick();
		LocalDevicesTest.waitFor(() -> window(root, 0).getAddChannelImageView().isShown()
				&& window(root, 1).getAddChannelImageView().isShown());
		assertEquals(3, MemoryChannelCache.getInstance().count());

		// The same item, clicked with everything stopped, plays all cached channels again.
		page.getToolbar().getItem(ToolbarItemId.STOP_ALL).performClick();
		LocalDevicesTest.waitFor(() -> plays(root, 0, "NVR") && plays(root, 1, "NVR"));

		// A new RootActivity rebuilds its windows from the cache, so their lines must match the
		// first activity's.
		RootActivity again = Robolectric.buildActivity(RootActivity.class).setup().get();
		LocalDevicesTest.waitFor(() -> info(again, 0).equals(info(root, 0)) && info(again, 1).equals(info(root, 1)));

		// Refresh retries the failed window once the device takes the password again.
		SimulatedDevices.find("127.0.0.2", 8000).password = "hik12345";
		// With the old password restored on the device, refresh logs in again and window 2 must
		// play the DVR.
		window(again, 2).getRefreshImageView().performClick();
		LocalDevicesTest.waitFor(() -> plays(again, 2, "DVR"));
	}

	@Test
	public void aStoredChannelWhoseDeviceIsGoneLeavesItsWindowEmpty() throws Exception {
		// Device id 404 belongs to no added device, so the stored channel cannot be played and
		// window 3 must stay with an empty line.
		MemoryChannel gone = new MemoryChannel();
		gone.setDeviceId(404);
		gone.setChannelNo(1);
		gone.setWindowSerial(3);
		assertTrue(MemoryChannelCache.getInstance().addChannel(gone));
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		assertEquals("", info(root, 3));
		// The entry is removed at the end so later tests start without it.
		MemoryChannelCache.getInstance().removeChannel(gone);
	}
}
