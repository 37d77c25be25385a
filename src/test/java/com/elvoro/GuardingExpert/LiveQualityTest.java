/*
 * Checks the live view's quality panel. The first channel starts on the main stream with clear
 * selected, and choosing fluent restarts the window on the sub stream. Choosing custom opens
 * CustomQualityActivity, whose confirmed choice is written into the device's compression
 * configuration. Streams are found through the SDK's stream table. The custom screen is run by
 * hand: its start request is taken from the shadow of the root activity, the screen is built by
 * Robolectric, and its result intent is handed back to the root.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.liveview.quality.CustomQualityActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J18: the live view's quality: fluent plays the sub stream, custom sets how the device encodes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveQualityTest {
	/** The running live stream of the channel. */
	private static HCNetSDK.Stream stream(int channel) {
		// Scans handles from 200 down to 0, so the highest matching handle wins when a restart
		// leaves older streams on the channel; a stream counts only while it runs with end still
		// 0.
		for (int handle = 200; handle >= 0; handle--) {
			HCNetSDK.Stream stream = HCNetSDK.getInstance().getStream(handle);
			if (stream != null && stream.running && stream.end == 0 && stream.channel == channel)
				return stream;
		}
		return null;
	}

	@Test
	public void fluentPlaysTheSubStreamAndCustomReachesTheDevice() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		int channel = nvr.getChannels().get(0).channelNo;
		// A freshly played channel uses the main stream.
		assertTrue(!stream(channel).subStream);
		Toolbar toolbar = ((LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content)).getToolbar();

		toolbar.getItem(ToolbarItemId.QUALITY).performClick();
		assertTrue(root.findViewById(R.id.quality_clear).isSelected());
		root.findViewById(R.id.quality_fluent).performClick();
		// The wait needs both the sub stream and a window line naming the channel with no error,
		// so the restart has fully finished before the selection is checked.
		LocalDevicesTest.waitFor(() -> stream(channel) != null && stream(channel).subStream
				&& LiveViewTest.info(root, 0).equals("NVR - " + nvr.getChannels().get(0).channelName));
		assertTrue(root.findViewById(R.id.quality_fluent).isSelected());

		// Custom: the sub stream at the device's second frame rate (10, 12 fps).
		root.findViewById(R.id.quality_custom).performClick();
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		CustomQualityActivity custom = Robolectric.buildActivity(CustomQualityActivity.class, request).setup().get();
		ExpandableListView list = (ExpandableListView) custom.findViewById(R.id.quality_custom_expandablelistview);
		// Group 2 is expanded first because only rows of expanded groups have flat positions; its
		// child 1 is the second frame rate named above, turned into a flat list position for the
		// click.
		list.expandGroup(2);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
		custom.findViewById(R.id.custom_quality_confirm_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the confirm dialog applies the choice, and idling the main looper runs the
		// work it posts before the result is read.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Hands the custom screen's result intent back to the root activity as the answer to its
		// quality request.
		shadowOf(root).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(custom).getResultIntent());

		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		// Reads the channel's compression configuration back from the device through the SDK; the
		// network stream's frame rate must now be 10, and the record entry must read 17.
		assertTrue(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(nvr.userId, 1040, channel, config));
		assertEquals(10, config.struNetPara.dwVideoFrameRate);
		assertEquals(17, config.struNormHighRecordPara.dwVideoFrameRate);
		// After the custom change the window must again play the sub stream with a clean line.
		LocalDevicesTest.waitFor(() -> stream(channel) != null && stream(channel).subStream
				&& LiveViewTest.info(root, 0).equals("NVR - " + nvr.getChannels().get(0).channelName));
	}
}
