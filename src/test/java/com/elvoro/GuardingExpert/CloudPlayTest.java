/*
 * Plays a cloud camera's channel live and in playback. loggedIn makes sure the account "cy" exists
 * in the Shipin7NetSDK singleton, logs in on the cloud page, adds the DVR with SERIAL afresh and
 * returns to the home page. Every test therefore starts from the same single camera, and
 * CloudCameraDeleteTest reuses the same setup. The @After method stops playback and waits until no
 * port is playing, so no window carries over into the next test.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LiveViewTest.choose;
import static com.elvoro.GuardingExpert.LiveViewTest.info;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackFragment;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J29: a cloud camera's channel plays live and in playback through the cloud relay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class CloudPlayTest {
	/**
	 * The DVR's serial, added by loggedIn and deleted again through the SDK by the live test.
	 */
	static final String SERIAL = "DS-7204HGHI-F120170202CCRR000000002";

	/** A registered account with the DVR, logged in on the cloud page. */
	static ActivityController<RootActivity> loggedIn() throws Exception {
		Shipin7NetSDK cloud = Shipin7NetSDK.getInstace();
		// Registers only when checkUser returns 0. A later test in the same class finds the
		// account still kept by the singleton and skips this block.
		if (cloud.checkUser("cy") == 0) { // the cloud stand-in lives as long as the test class
			// The captcha is requested under the key "t", the same key sendCode passes with the
			// peeked answer. The mailed code then completes the registration, and every call must
			// return 0.
			cloud.getCaptchaImage("t");
			assertEquals(0, cloud.sendCode("cy@example.com", "t", cloud.peekCaptcha()));
			assertEquals(0, cloud.register("cy", "Secret99", "cy@example.com", cloud.peekMailedCode("cy@example.com")));
		}
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		root.findViewById(R.id.page_cloud).performClick();
		assertTrue(CloudAccountTest.login(root, "cy", "Secret99"));
		// The delete's result is ignored, so the add works whether or not an earlier test left the
		// camera on the account; addDevice must then return 0 with code "GHIJKL".
		cloud.deleteDevice(SERIAL);
		assertEquals(0, cloud.addDevice(SERIAL, "GHIJKL"));
		root.findViewById(R.id.page_home).performClick();
		return controller;
	}

	@After
	public void stopPlayback() throws Exception {
		// Skipped when PlaybackFragment.instance is null; the wait below runs in every case.
		if (PlaybackFragment.instance != null) {
			PlaybackFragment.instance.getPlayerController().stopAll(true);
		}
		waitFor(() -> LiveToolsTest.playingPort() == null);
	}

	@Test
	public void aCloudChannelPlaysLive_untilTheCameraLeavesTheAccount() throws Exception {
		RootActivity root = loggedIn().get();
		// rows: the account's camera comes after the stored devices' channels (none here)
		choose(root, 0, 1);
		waitFor(() -> info(root, 0).equals("DVR-Back - DVR-Back 2"));
		// The channel chosen from the cloud row is stored with type 1 and with the camera's serial
		// as its name.
		MemoryChannel chosen = MemoryChannelCache.getInstance().getChannels().get(0);
		assertEquals(1, chosen.getType());
		assertEquals(SERIAL, chosen.getName());

		// The relay refuses a camera that is no longer the account's.
		LiveViewFragment page = (LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content);
		page.getToolbar().getItem(ToolbarItemId.STOP_ALL).performClick();
		waitFor(() -> LiveViewTest.window(root, 0).getAddChannelImageView().isShown());
		// The camera is removed from the account through the SDK directly, not through the app.
		assertEquals(0, Shipin7NetSDK.getInstace().deleteDevice(SERIAL));
		page.getToolbar().getItem(ToolbarItemId.STOP_ALL).performClick();
		// After the second STOP_ALL click, the window's info must carry text after the name and a
		// colon. This is the refused camera, where a playing channel shows the bare name.
		waitFor(() -> info(root, 0).startsWith("DVR-Back - DVR-Back 2: "));
	}

	@Test
	public void aCloudChannelPlaysItsRecordings() throws Exception {
		ActivityController<RootActivity> controller = loggedIn();
		controller.get().findViewById(R.id.page_playback).performClick();
		// Today 00:00 to 23:59: the DVR recorded 00:00-06:00.
		PlaybackTest.choose(controller, 0, 0);
		waitFor(() -> PlaybackTest.window(0).getState() == PlayState.PLAYING);
		// Exactly one record file is found, and it ends at PlaybackTest.today(6).
		assertEquals(1, PlaybackTest.window(0).params.getRecordFiles().size());
		assertEquals(PlaybackTest.today(6), PlaybackTest.window(0).params.getRecordFiles().getLast().getEndTime().getTimeInMillis());
		// The play position passing today(0) shows the recording actually advances.
		waitFor(() -> PlaybackTest.window(0).params.position > PlaybackTest.today(0));
	}
}
