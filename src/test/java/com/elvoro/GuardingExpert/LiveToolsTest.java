/*
 * With an NVR channel playing, exercises the live toolbar's record, sound and digital zoom tools
 * on the selected window. Their effects are read off the Player's port states and the files in the
 * StreamKeys folders. Recording is first tried on mounted storage with no registered free space,
 * which must fail with a toast, and then with space registered, which must write one video and one
 * thumbnail. The sound tool toggles the port's sound flag. The enlarge tool switches to one
 * window, where a pinch sets a display region that leaving the tool clears.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.util.StreamKeys;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.StreamFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J15: the live view's record and sound tools on the selected window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LiveToolsTest {
	/**
	 * True as soon as any decoder port has sound on.
	 */
	private static boolean soundOn() {
		for (int port = 0; port < Player.MAX_PORT; port++) {
			Player.Port state = Player.getInstance().getPortState(port);
			if (state != null && state.sound)
				return true;
		}
		return false;
	}

	@Test
	public void recordWritesTheStreamAndSoundToggles_fullStorageRefusesToRecord() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		Toolbar toolbar = ((LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content)).getToolbar();

		// Storage without free space: the recording is refused with the storage error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No StatFs figures are registered for the storage directory yet, so the free-space check
		// fails, the record item stays unselected and the toast shows the storage error string.
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertFalse(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		assertEquals(root.getString(R.string.kErrorCode5501), ShadowToast.getTextOfLatestToast());

		// Registers 100000 blocks, all free and available, so the same record click now passes the
		// space check.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertTrue(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		// Half a second of recording lets frames reach the file, so it grows past one stream
		// header plus one frame head.
		Thread.sleep(500);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertFalse(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		File[] videos = StreamKeys.folder(StreamKeys.VIDEOS).listFiles();
		// Exactly one video exists, so the refused attempt left no file behind.
		assertEquals(1, videos.length);
		assertTrue("the stream header and frames", videos[0].length() > StreamFormat.HEADER_SIZE + StreamFormat.FRAME_HEAD);
		assertEquals(1, StreamKeys.folder(StreamKeys.THUMBNAILS).listFiles().length);

		assertTrue(toolbar.getItem(ToolbarItemId.SOUND).isEnabled());
		// Sound starts on for the playing window, so the first click turns it off and the second
		// turns it back on and selects the item.
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertFalse(soundOn());
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertTrue(soundOn());
		assertTrue(toolbar.getItem(ToolbarItemId.SOUND).isSelected());

		// Digital zoom: one window, a pinch sets the decoder's display region, the tool again ends it.
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();
		assertEquals(1, LiveViewTest.windows(root).getWindowMode());
		pinch(LiveViewTest.window(root, 0).getSurfaceView());
		Player.MPRect region = playingPort().region;
		// The region's width must be positive and under 1280 pixels, showing that the pinch zoomed
		// into part of the picture.
		assertTrue(region.right - region.left < 1280 && region.right - region.left > 0);
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();
		assertEquals(null, playingPort().region);
		assertEquals(2, LiveViewTest.windows(root).getWindowMode());
	}

	/**
	 * Returns the first port marked playing, or null; with only window 0 playing, that is its
	 * port.
	 */
	static Player.Port playingPort() {
		for (int port = 0; port < Player.MAX_PORT; port++) {
			Player.Port state = Player.getInstance().getPortState(port);
			if (state != null && state.playing)
				return state;
		}
		return null;
	}

	/** Two fingers spread apart over the view. */
	static void pinch(View view) {
		long down = SystemClock.uptimeMillis();
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		// Seven events: first finger down, second finger down with pointer index 1 packed into the
		// action, three moves, second finger up, then first finger up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP };
		// Each finger's distance from the center for each event, so the span grows from 120 to 300
		// px during the moves and stays there while the fingers lift.
		float[] spans = { 60, 60, 90, 120, 150, 150, 150 };
		for (int i = 0; i < actions.length; i++) {
			// The first and last events carry one pointer and the rest carry two, matching the
			// fingers that are down at each step.
			int count = i == 0 || i == actions.length - 1 ? 1 : 2;
			MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int p = 0; p < count; p++) {
				properties[p] = new MotionEvent.PointerProperties();
				properties[p].id = p;
				coords[p] = new MotionEvent.PointerCoords();
				// Pointer 0 sits left of the center and pointer 1 sits right of it, on the same
				// horizontal line.
				coords[p].x = cx + (p == 0 ? -spans[i] : spans[i]);
				coords[p].y = cy;
			}
			// Every event shares the same down time, which ties them into one gesture, and they
			// are spaced 20 ms apart.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
