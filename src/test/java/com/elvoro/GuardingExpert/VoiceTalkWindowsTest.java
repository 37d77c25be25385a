/*
 * Starts a talk on one live-view window after another and then has the simulated device drop it.
 * The helper talk repeats the press, choice and result steps for the selected window. After a
 * drop, one main-looper idle must leave an intercom-exception toast, an unchecked toolbar item and
 * a stopped VoiceTalkManager.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J19 across windows: a talk moves from window to window at once, and a talk the device drops ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class VoiceTalkWindowsTest {
	/** Talk on the selected window through the way-of-talk choice, via the recorder. */
	private static void talk(RootActivity root, ToolbarMenuItem talkItem) {
		// Every call goes through the way-of-talk choice again, so each window switch starts a new
		// choice.
		talkItem.performClick();
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		VoiceTalkActivity choice = Robolectric.buildActivity(VoiceTalkActivity.class, request).setup().get();
		choice.findViewById(R.id.voicetalk_nvr_layout).performClick();
		shadowOf(root).receiveResult(request, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
	}

	@Test
	public void talkOnAnotherWindowOffersTheChoiceAtOnce_aTalkTheDeviceDropsEnds() throws Exception {
		DeviceInfo dvr = StartTest.device("DVR", "127.0.0.2", "hik12345");
		RootActivity root = LiveViewTest.playing(dvr);
		// Puts the DVR on window 1 as well, and waits until it plays there.
		LiveViewTest.choose(root, 1, 1);
		LocalDevicesTest.waitFor(() -> LiveViewTest.plays(root, 1, "DVR"));
		ToolbarMenuItem talkItem = ((LiveViewFragment) root.getSupportFragmentManager()
				.findFragmentById(R.id.page_content)).getToolbar().getItem(ToolbarItemId.VOICE_TALK);
		// The order 1, 0, 1 also returns to an earlier window. After each talk, the item must be
		// checked.
		for (int window : new int[] { 1, 0, 1 }) {
			LiveViewTest.window(root, window).setViewSelected(true);
			talk(root, talkItem);
			assertTrue(talkItem.isChecked());
		}

		// The drop targets the simulated device found by address and port 8000.
		HCNetSDK.getInstance().dropTalks(SimulatedDevices.find("127.0.0.2", 8000));
		// The drop is handled on the main thread, so the looper is idled before the toast and
		// states are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(root.getString(R.string.kErrorIntercomException), ShadowToast.getTextOfLatestToast());
		assertFalse(talkItem.isChecked());
		assertFalse(VoiceTalkManager.getInstance().isRunning());
	}
}
