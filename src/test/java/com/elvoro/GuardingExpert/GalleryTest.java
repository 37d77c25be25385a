/*
 * Writes pictures and videos into the folders StreamKeys names, then checks the gallery page, the
 * picture viewer and the local player against them. picture writes a 64 by 48 JPEG both as the
 * file and at the thumbnail path that extractCode gives for its key. video writes a StreamFormat
 * header and then frames 40 ms apart. Each test creates its files before opening the screen that
 * reads them.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.ui.control.images.ImageViewTouch;
import com.elvoro.GuardingExpert.ui.control.images.ImagesViewActivity;
import com.elvoro.GuardingExpert.ui.control.images.LocalPlayActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.util.StreamKeys;

import org.MediaPlayer.PlayM4.StreamFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J23-J25: the pictures and videos page, the picture viewer and the local video player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class GalleryTest {
	/** A picture as capture writes it, with its thumbnail. */
	private static File picture(String key) throws Exception {
		File file = new File(StreamKeys.folder(StreamKeys.PICTURES), key + ".jpg");
		// The same bitmap goes to both paths, so a gallery delete can be checked against the
		// picture and its thumbnail.
		for (File target : new File[] { file, new File(StreamKeys.extractCode(key)) }) {
			try (FileOutputStream out = new FileOutputStream(target)) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
		}
		return file;
	}

	/** A video as the recorder writes it: the stream header, then frames (25 a second). */
	private static File video(String key, int frames) throws Exception {
		File file = new File(StreamKeys.folder(StreamKeys.VIDEOS), key + ".mp4");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(StreamFormat.header(640, 360));
			// Frame i is stamped i × 40 ms, giving 25 a second; for example, 25 frames span 0 to
			// 960 ms.
			for (int i = 0; i < frames; i++)
				out.write(StreamFormat.frame(i * 40, 64));
		}
		return file;
	}

	private static TextView header(RootActivity root) {
		ExpandableListView list = (ExpandableListView) root.findViewById(R.id.images_listview);
		// The list's first child is the date group header: a date followed by the item count in
		// brackets.
		return (TextView) list.getChildAt(0);
	}

	@Test
	public void galleryByDate_selectAndDelete_emptyStore() throws Exception {
		// Storage is marked mounted so the page reads the folders; the first visit must show the
		// empty view.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		root.findViewById(R.id.page_pictures).performClick();
		LocalDevicesTest.waitFor(() -> root.findViewById(R.id.images_empty_view).getVisibility() == View.VISIBLE);

		File first = picture("1_1_20261215100000000");
		picture("1_1_20261215100001000");
		video("1_1_20261215100002000", 25);
		// Clicking the tab again reloads the page with the three new files. The header is compared
		// with today's date, not the date inside the keys.
		root.findViewById(R.id.page_pictures).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		LocalDevicesTest.waitFor(() -> header(root) != null && (today + "(3)").equals(header(root).getText().toString()));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.images_empty_view).getVisibility());

		root.findViewById(R.id.images_edit_btn).performClick();
		ExpandableListView list = (ExpandableListView) root.findViewById(R.id.images_listview);
		GridView grid = (GridView) list.getChildAt(1).findViewById(R.id.images_listview_image_gridview);
		// In edit mode this selects grid item 2. The asserts below show it is the oldest picture,
		// so the grid lists the newest first.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		root.findViewById(R.id.images_delete_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming deletes the item: the count drops to 2, and both the picture and its
		// thumbnail are gone.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LocalDevicesTest.waitFor(() -> (today + "(2)").equals(header(root).getText().toString()));
		assertFalse("the oldest picture left the storage", first.exists());
		assertFalse("and its thumbnail", new File(StreamKeys.extractCode("1_1_20261215100000000")).exists());
	}

	@Test
	public void viewerSwipesZoomsAndHidesItsBars() throws Exception {
		Intent intent = new Intent().putStringArrayListExtra("files", new java.util.ArrayList<String>(java.util.Arrays.asList(
				picture("1_1_20261215100001000").getPath(), picture("1_1_20261215100000000").getPath())));
		ImagesViewActivity viewer = Robolectric.buildActivity(ImagesViewActivity.class, intent).setup().get();
		TextView index = (TextView) viewer.findViewById(R.id.images_view_index);
		// The index shows position and total: "1/2" at the start and "2/2" after moving to page 1.
		assertEquals("1/2", index.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.images_view_pager);
		pager.setCurrentItem(1);
		assertEquals("2/2", index.getText().toString());

		long down = SystemClock.uptimeMillis();
		// A single tap, followed by 400 ms of main-looper idling so delayed work can run, must
		// hide the top bar.
		viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		assertFalse(viewer.findViewById(R.id.images_view_top_bar).isShown());

		// After a pinch on the decor view, the page tagged 1 must be zoomed above scale 1.
		LiveToolsTest.pinch(viewer.getWindow().getDecorView());
		assertTrue(((ImageViewTouch) pager.findViewWithTag(1)).getScale() > 1f);
	}

	@Test
	public void playerPlaysTheVideosOneAfterAnotherAndPauses() throws Exception {
		// 60 and 100 frames run 2.4 s and 4 s. The index must reach "2/2" without any click, so
		// the player moves on by itself.
		Intent intent = new Intent().putStringArrayListExtra("files", new java.util.ArrayList<String>(java.util.Arrays.asList(
				video("1_1_20261215100002000", 60).getPath(), video("1_1_20261215100003000", 100).getPath())));
		LocalPlayActivity player = Robolectric.buildActivity(LocalPlayActivity.class, intent).setup().get();
		TextView index = (TextView) player.findViewById(R.id.local_play_index);
		LocalDevicesTest.waitFor(() -> "1/2".equals(index.getText().toString()));
		LocalDevicesTest.waitFor(() -> "2/2".equals(index.getText().toString()));
		// The pause button's label switches to kResume when pressed and back to kPause on the next
		// press.
		player.findViewById(R.id.local_play_pause).performClick();
		assertEquals(player.getString(R.string.kResume), ((TextView) player.findViewById(R.id.local_play_pause)).getText().toString());
		player.findViewById(R.id.local_play_pause).performClick();
		assertEquals(player.getString(R.string.kPause), ((TextView) player.findViewById(R.id.local_play_pause)).getText().toString());
	}
}
