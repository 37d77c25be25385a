package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.elvoro.GuardingExpert.entity.DeviceInfo2;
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
		DeviceInfo2 nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = LiveViewTest.playing(nvr);
		Toolbar toolbar = ((LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content)).getToolbar();

		// Storage without free space: the recording is refused with the storage error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertFalse(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		assertEquals(root.getString(R.string.kErrorCode5501), ShadowToast.getTextOfLatestToast());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertTrue(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		Thread.sleep(500);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertFalse(toolbar.getItem(ToolbarItemId.RECORD).isSelected());
		File[] videos = StreamKeys.folder(StreamKeys.VIDEOS).listFiles();
		assertEquals(1, videos.length);
		assertTrue("the stream header and frames", videos[0].length() > StreamFormat.HEADER_SIZE + StreamFormat.FRAME_HEAD);
		assertEquals(1, StreamKeys.folder(StreamKeys.THUMBNAILS).listFiles().length);

		assertTrue(toolbar.getItem(ToolbarItemId.SOUND).isEnabled());
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertFalse(soundOn());
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertTrue(soundOn());
		assertTrue(toolbar.getItem(ToolbarItemId.SOUND).isSelected());
	}
}
