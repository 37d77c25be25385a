/*
 * Opens the live page with an NVR channel playing and switches on PTZ mode. It then checks that a
 * drag on the PTZ overlay starts a camera movement and stops it on release, and that the preset
 * picker builds a three-digit preset number and sends it. Commands are observed only through the
 * lastPtz string the SDK stream records, polled with LocalDevicesTest.waitFor. Entering PTZ mode
 * changes the layout to window mode 1, and leaving it restores mode 2.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.PTZPopFrame;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.wheel.NumberPicker;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** J16: PTZ on the selected window reaches the simulated device; presets stay within 1-256. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LivePtzTest {
	/**
	 * Returns the recorded command of the lowest handle, from 0 to 99, whose stream has one, or
	 * null when none has; the test assumes a single live stream, so this is window 0's stream.
	 */
	private static String lastPtz() {
		for (int handle = 0; handle < 100; handle++) {
			HCNetSDK.Stream stream = HCNetSDK.getInstance().getStream(handle);
			if (stream != null && stream.lastPtz != null)
				return stream.lastPtz;
		}
		return null;
	}

	/**
	 * Builds a single-pointer event at (x, y) with down time 0 and sends it through the view's
	 * normal touch dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void dragTurnsTheCameraUntilReleased_presetsAreKeptInRange() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		LiveViewFragment page = (LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content);
		page.getToolbar().getItem(ToolbarItemId.PTZ).performClick();
		assertTrue(root.findViewById(R.id.live_view_ptz_bar).isShown());
		assertEquals(1, LiveViewTest.windows(root).getWindowMode());

		PTZPopFrame frame = LiveViewTest.window(root, 0).getPTZPopFrame();
		// The drag starts at the frame's center and moves straight up by 80 px, which the frame
		// turns into an upward movement command.
		float x = frame.getWidth() / 2f;
		float y = frame.getHeight() / 2f;
		touch(frame, MotionEvent.ACTION_DOWN, x, y);
		touch(frame, MotionEvent.ACTION_MOVE, x, y - 80);
		LocalDevicesTest.waitFor(() -> "21 start 4".equals(lastPtz()));
		touch(frame, MotionEvent.ACTION_UP, x, y - 80);
		// Advancing the main looper 300 ms lets the work the release posts run before the test
		// waits for the stop command.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		LocalDevicesTest.waitFor(() -> "21 stop 4".equals(lastPtz()));

		// The preset panel opens with the pickers reading 001.
		root.findViewById(R.id.ptz_preset_point).performClick();
		NumberPicker hundreds = (NumberPicker) root.findViewById(R.id.hundred_picker_view);
		NumberPicker tens = (NumberPicker) root.findViewById(R.id.ten_picker_view);
		NumberPicker ones = (NumberPicker) root.findViewById(R.id.one_picker_view);
		assertEquals("001", "" + hundreds.getCurrentItem() + tens.getCurrentItem() + ones.getCurrentItem());
		// The pickers keep the number within 1 to 256: 2 hundreds and 9 tens with 1 would read
		// 291, so the value is pulled down to 256, leaving tens at 5 and ones at 6.
		hundreds.setCurrentItem(2, false);
		tens.setCurrentItem(9, false);
		assertEquals("256", "" + hundreds.getCurrentItem() + tens.getCurrentItem() + ones.getCurrentItem());
		// The get button sends the picked number, so the recorded command must end in 256.
		root.findViewById(R.id.ptz_pop_preset_get).performClick();
		LocalDevicesTest.waitFor(() -> "preset 39 256".equals(lastPtz()));

		// A second click on the PTZ item leaves PTZ mode, and the layout must return to window
		// mode 2.
		page.getToolbar().getItem(ToolbarItemId.PTZ).performClick();
		assertEquals(2, LiveViewTest.windows(root).getWindowMode());
	}
}
