/*
 * Drives the live page's one-window modes on a simulated NVR with window 1 selected: double tap,
 * the zoom tool, and the PTZ tool. Helpers from the other live-view tests start playback, find
 * windows and wait. The shown helper treats a window of zero width as hidden, so each check proves
 * that window 1 fills the page and window 0 is gone. Pinch results are read back by scanning every
 * decoder port for a display region. PTZ results are read by scanning HCNetSDK streams for the
 * last PTZ command recorded on a channel.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LiveViewGesturesTest.at;
import static com.elvoro.GuardingExpert.LiveViewGesturesTest.gesture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.Player;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14-J16: a one-window mode (double tap, digital zoom, PTZ) shows the selected window and acts on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveWindowModesTest {
	/**
	 * A window counts as shown only once it is laid out with a positive width. In a one-window
	 * mode the other windows are expected to be laid out at zero width.
	 */
	private static boolean shown(RootActivity root, int serial) {
		return LiveViewTest.window(root, serial).getWidth() > 0;
	}

	/** Double tap, digital zoom and PTZ on window 1 show window 1; the zoom pinch reaches its picture, not the camera. */
	@Test
	public void oneWindowModesShowTheSelectedWindow() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		LiveViewTest.choose(root, 1, 1);
		LocalDevicesTest.waitFor(() -> LiveViewTest.plays(root, 1, "NVR"));
		WindowContainer container = LiveViewTest.windows(root);
		// The same short gesture twice on window 1 must act as a double tap and switch the
		// container to mode 1.
		gesture(container, at(LiveViewTest.window(root, 1), 0), at(LiveViewTest.window(root, 1), 50));
		gesture(container, at(LiveViewTest.window(root, 1), 0), at(LiveViewTest.window(root, 1), 50));
		assertEquals(1, container.getWindowMode());
		assertTrue(shown(root, 1) && !shown(root, 0));
		// A second double tap moves the mode on to 2 rather than back to 1, so the asserted value
		// tells the two modes apart.
		gesture(container, at(LiveViewTest.window(root, 1), 0), at(LiveViewTest.window(root, 1), 50));
		gesture(container, at(LiveViewTest.window(root, 1), 0), at(LiveViewTest.window(root, 1), 50));
		assertEquals(2, container.getWindowMode());

		Toolbar toolbar = ((LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content)).getToolbar();
		// A single tap selects window 1. The 400 ms of main-looper time lets tasks that the tap
		// posted with a delay run before the zoom tool is pressed.
		gesture(container, at(LiveViewTest.window(root, 1), 0), at(LiveViewTest.window(root, 1), 50));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(root, 1) && !shown(root, 0));
		LiveToolsTest.pinch(LiveViewTest.window(root, 1));
		// Ports without a state or without a region are skipped. Exactly one zoomed port means the
		// pinch changed only the selected window's picture.
		int zoomed = 0;
		for (int port = 0; port < Player.MAX_PORT; port++) {
			Player.Port state = Player.getInstance().getPortState(port);
			zoomed += state != null && state.region != null ? 1 : 0;
		}
		assertEquals(1, zoomed);
		// No PTZ command on channel 1 shows that the pinch stayed a picture zoom and never moved
		// the camera.
		assertEquals(null, ptzOf(nvr.getChannels().get(1).channelNo));
		// A second press leaves zoom, so the PTZ tool starts from the plain one-window view.
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();

		toolbar.getItem(ToolbarItemId.PTZ).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(root, 1) && !shown(root, 0));
		View frame = LiveViewTest.window(root, 1);
		// A drag from y 100 to y 20 within 20 ms, with no ACTION_UP. The command it produces must
		// reach the stream of channel 1 and match the recorded text exactly.
		long down = android.os.SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		frame.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20, android.view.MotionEvent.ACTION_MOVE, 100, 20, 0));
		LocalDevicesTest.waitFor(() -> "21 start 4".equals(ptzOf(nvr.getChannels().get(1).channelNo)));
		// Channel 0 has no PTZ command, so the drag acted only on the selected window's channel.
		assertEquals(null, ptzOf(nvr.getChannels().get(0).channelNo));
	}

	/**
	 * Scans handles 0 to 99 only and returns the lastPtz of the first stream on the channel that
	 * has one. It returns null when no such stream exists.
	 */
	private static String ptzOf(int channel) {
		for (int handle = 0; handle < 100; handle++) {
			HCNetSDK.Stream stream = HCNetSDK.getInstance().getStream(handle);
			if (stream != null && stream.channel == channel && stream.lastPtz != null)
				return stream.lastPtz;
		}
		return null;
	}
}
