/*
 * Logs an NVR in, fills five windows over two pages from the channel list, and drives the window
 * container with hand-built touch sequences. A horizontal swipe changes page, and two quick taps
 * switch to window mode 1 and back to mode 2. A long press followed by a drag swaps two windows'
 * channels, and a long press released over the delete area removes a window's channel. Progress is
 * read from the page indicator text, each window's info line and the memory channel cache, whose
 * window serials must follow the swap.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


/** J14's window gestures: swipe to another page, double tap for one window, drag to swap and to delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveViewGesturesTest {
	/** A touch gesture on the window container: points of (x, y, milliseconds after the first). */
	static void gesture(WindowContainer container, float[]... points) {
		// Idles 100 ms first, so delayed work left by the previous gesture runs before this one
		// begins.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		long down = android.os.SystemClock.uptimeMillis();
		// The first point is DOWN, the last is UP and any others are MOVE, so a two-point list is
		// a plain tap.
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == points.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			// Advances the looper clock by the gap to the previous point, so timeouts such as the
			// long press see the same time as the events; points at 0, 700 and 750 idle 0, 700 and
			// then 50 ms.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) points[i][2]
					- (i == 0 ? 0 : (long) points[i - 1][2])));
			// Each event's time is the shared down time plus that point's own offset.
			android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + (long) points[i][2], action,
					points[i][0], points[i][1], 0);
			container.dispatchTouchEvent(event);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the view's center in container coordinates, because getLeft and getTop are measured
	 * from the parent.
	 */
	static float[] at(View view, long time) {
		return new float[] { view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f, time };
	}

	@Test
	public void swipeDoubleTapAndDragOnTheWindows() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		assertTrue(ServiceManager.getInstance().addEntity(nvr));
		assertTrue(DeviceLoginManager.getInstance().connectDevice(nvr));
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		TextView page = (TextView) root.findViewById(R.id.live_view_page);
		LiveViewTest.choose(root, 0, 0, 1, 2, 3, 4);
		LocalDevicesTest.waitFor(() -> "1/2".equals(page.getText().toString()) && LiveViewTest.plays(root, 0, "NVR"));
		WindowContainer container = LiveViewTest.windows(root);

		// Swiping from 90% to 10% of the width within 40 ms turns to page 2, where window 4 plays
		// the fifth channel.
		gesture(container, new float[] { container.getWidth() * 0.9f, 50, 0 }, new float[] { container.getWidth() * 0.5f, 50, 20 },
				new float[] { container.getWidth() * 0.1f, 50, 40 });
		LocalDevicesTest.waitFor(() -> "2/2".equals(page.getText().toString()) && LiveViewTest.info(root, 4).startsWith("NVR - ")
				&& LiveViewTest.window(root, 0).getAddChannelImageView().getVisibility() == View.VISIBLE);

		// Two taps of 50 ms on window 4 in quick succession form a double tap, which shows that
		// window alone; the indicator then counts single windows and reads 5/5.
		gesture(container, at(LiveViewTest.window(root, 4), 0), at(LiveViewTest.window(root, 4), 50));
		gesture(container, at(LiveViewTest.window(root, 4), 0), at(LiveViewTest.window(root, 4), 50));
		assertEquals(1, SystemConfig.getInstance().getWindowMode());
		LocalDevicesTest.waitFor(() -> "5/5".equals(page.getText().toString()));
		// The same double tap returns to mode 2 and the indicator goes back to 2/2.
		gesture(container, at(LiveViewTest.window(root, 4), 0), at(LiveViewTest.window(root, 4), 50));
		gesture(container, at(LiveViewTest.window(root, 4), 0), at(LiveViewTest.window(root, 4), 50));
		assertEquals(2, SystemConfig.getInstance().getWindowMode());
		LocalDevicesTest.waitFor(() -> "2/2".equals(page.getText().toString()));

		// The opposite swipe, from 10% to 90% of the width, returns to page 1.
		gesture(container, new float[] { container.getWidth() * 0.1f, 50, 0 }, new float[] { container.getWidth() * 0.5f, 50, 20 },
				new float[] { container.getWidth() * 0.9f, 50, 40 });
		LocalDevicesTest.waitFor(() -> "1/2".equals(page.getText().toString()) && LiveViewTest.plays(root, 1, "NVR"));
		String second = LiveViewTest.info(root, 1);
		float[] from = at(LiveViewTest.window(root, 0), 0);
		float[] over = at(LiveViewTest.window(root, 1), 0);
		// Holding still on window 0 for 700 ms starts a drag, and releasing over window 1 at 800
		// ms swaps the two; window 0 must then show window 1's former line, and the cache must
		// hold the NVR's second channel at serial 0 exactly once.
		gesture(container, from, new float[] { from[0], from[1], 700 }, new float[] { over[0], over[1], 750 },
				new float[] { over[0], over[1], 800 });
		assertEquals(second, LiveViewTest.info(root, 0));
		assertEquals(1, MemoryChannelCache.getInstance().getChannels().stream()
				.filter(c -> c.getWindowSerial() == 0 && c.getChannelNo() == nvr.getChannels().get(1).channelNo).count());

		View delete = root.findViewById(R.id.live_view_delete);
		from = at(LiveViewTest.window(root, 0), 0);
		long down = android.os.SystemClock.uptimeMillis();
		// A press on window 0 held for 700 ms of looper time is a long press, which brings up the
		// delete area.
		container.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
		assertTrue(delete.isShown());
		android.graphics.Rect area = new android.graphics.Rect();
		delete.getGlobalVisibleRect(area);
		// Releasing over the delete area's center, in screen coordinates, empties window 0; the
		// cache drops from five channels to four and the delete area hides again.
		container.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
				android.view.MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
		LocalDevicesTest.waitFor(() -> LiveViewTest.window(root, 0).getAddChannelImageView().getVisibility() == View.VISIBLE);
		assertEquals(4, MemoryChannelCache.getInstance().count());
		assertTrue(!delete.isShown());
	}

}
