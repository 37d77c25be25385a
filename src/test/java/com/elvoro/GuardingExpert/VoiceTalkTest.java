/*
 * Plays a DVR with LiveViewTest, presses the toolbar's voice-talk item, picks a way of talking in
 * VoiceTalkActivity and returns its result to RootActivity. The test then watches the HCNetSDK
 * talk handle carry audio. A second start through VoiceTalkManager must fail with a recorded
 * error, and a second press must stop the talk and clear the handle.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvoro.GuardingExpert.business.voicetalk.VoiceTalkManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.liveview.voicetalk.VoiceTalkActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.netsdk.HCNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J19: voice talk with the selected window's device starts, refuses a second start, and stops. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class VoiceTalkTest {
	/**
	 * Scans handles 0 to 99 and returns the first talk found, or null when none is open.
	 */
	private static HCNetSDK.Talk talk() {
		for (int handle = 0; handle < 100; handle++) {
			HCNetSDK.Talk talk = HCNetSDK.getInstance().getTalk(handle);
			if (talk != null)
				return talk;
		}
		return null;
	}

	@Test
	public void talkStartsCarriesAudioRefusesASecondStartAndStops() throws Exception {
		DeviceInfo dvr = StartTest.device("DVR", "127.0.0.2", "hik12345");
		RootActivity root = LiveViewTest.playing(dvr);
		ToolbarMenuItem talkItem = ((LiveViewFragment) root.getSupportFragmentManager()
				.findFragmentById(R.id.page_content)).getToolbar().getItem(ToolbarItemId.VOICE_TALK);

		// A device with analog and IP channels asks which way to talk.
		talkItem.performClick();
		// The press starts VoiceTalkActivity for a result; the test builds that activity from the
		// same request.
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		VoiceTalkActivity choice = Robolectric.buildActivity(VoiceTalkActivity.class, request).setup().get();
		// The mask is shown on the root while the choice is open.
		assertTrue(root.findViewById(R.id.mask).isShown());
		choice.findViewById(R.id.voicetalk_nvr_layout).performClick();
		// Hands the choice's result back to the root, which starts the talk.
		shadowOf(root).receiveResult(request, Activity.RESULT_OK, shadowOf(choice).getResultIntent());

		assertTrue(talkItem.isChecked());
		// The test waits until a talk exists and has received some bytes.
		LocalDevicesTest.waitFor(() -> talk() != null && talk().receivedBytes > 0);
		assertFalse(VoiceTalkManager.getInstance().start(dvr.userId, 1, 0));
		// The refusal is recorded in ErrorManager as 5607.
		assertEquals(5607, ErrorManager.getInstance().getLastError());

		talkItem.performClick();
		assertFalse(talkItem.isChecked());
		// Stopping closes the handle, so the scan finds none.
		assertEquals(null, talk());
		assertFalse(VoiceTalkManager.getInstance().isRunning());
	}
}
