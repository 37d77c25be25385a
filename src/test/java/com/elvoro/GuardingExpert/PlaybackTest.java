/*
 * Tests remote playback on simulated devices. playbackPage stores and logs in the devices and
 * opens the playback page. choose picks a start hour on the channel list's wheels, selects the
 * first channel of each device row, and hands the result back by hand. Playback state is read from
 * the fragment's static instance, and the underlying stream is found by scanning HCNetSDK handles.
 * The pick persists in TimeFormatter's shared time range. After each test, all playback is stopped
 * and the test waits until no decoder port plays. This keeps one test's playback from leaking into
 * the next.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.TimeBar;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarContainer;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.wheel.WheelView;
import com.elvoro.GuardingExpert.ui.control.helper.TimeFormatter;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackChannelListActivity;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackFragment;
import com.elvoro.GuardingExpert.ui.control.playback.quality.PlaybackCustomQualityActivity;
import com.elvoro.GuardingExpert.util.StreamKeys;
import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.StreamFormat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Calendar;

/** J20-J22: remote playback of a stored device's recordings, its tools and its quality. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class PlaybackTest {
	/**
	 * The main screen on the playback page, with the span from today's startHour:00 to 23:59 (picked
	 * on the start time's wheels) and the first channel of each device row chosen.
	 */
	static RootActivity choose(ActivityController<RootActivity> controller, int startHour, int... groups) throws Exception {
		// The channel list is started for a result and only recorded, so it is built from the
		// recorded request intent.
		RootActivity root = controller.get();
		root.findViewById(R.id.playback_right_button).performClick();
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class, request).setup().get();
		list.findViewById(R.id.start_time_layout).performClick();
		WheelView hours = (WheelView) list.findViewById(R.id.hour_picker_view);
		// A bare ACTION_UP on the hour wheel moves it on by an item, so it is sent until the wheel
		// shows startHour.
		while (hours.getCurrentItem() != startHour) {
			long at = SystemClock.uptimeMillis();
			hours.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		list.findViewById(R.id.time_picker_layout).performClick();
		// Confirming the picker must leave the shared start time at today startHour:00:00.000.
		assertEquals(today(startHour), TimeFormatter.getTimeRange()[0].getTimeInMillis());
		ExpandableListView listView = (ExpandableListView) list.findViewById(R.id.playback_channel_list);
		// Clicking a group row expands it, and the child's flat position is computed only
		// afterwards, so it picks the first channel under that row.
		for (int group : groups) {
			listView.performItemClick(null, listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
			listView.performItemClick(null, listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		}
		list.findViewById(R.id.playback_start_button).performClick();
		assertTrue(list.isFinishing());
		root = LocalDevicesTest.back(controller);
		// The result carries no data, so the chosen span and channels reach the page through state
		// set by the list screen.
		shadowOf(root).receiveResult(request, Activity.RESULT_OK, null);
		return root;
	}

	@After
	public void stopPlayback() throws Exception {
		// The instance is null when no playback page was created, as in a test that never opens
		// one.
		if (PlaybackFragment.instance != null) {
			PlaybackFragment.instance.getPlayerController().stopAll(true);
		}
		LocalDevicesTest.waitFor(() -> LiveToolsTest.playingPort() == null);
	}

	static PlayItem window(int serial) {
		return PlaybackFragment.instance.getPlayerController().getPlayItems().get(serial);
	}

	/**
	 * Keeps today's date in the default time zone and zeroes minutes, seconds and milliseconds.
	 * For example, today(8) is today at 08:00:00.000.
	 */
	static long today(int hour) {
		Calendar day = Calendar.getInstance();
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	private static HCNetSDK.Stream stream(PlayItem item) {
		// Only running streams with a nonzero end on the item's channel count. The downward scan
		// from handle 200 returns the highest such handle.
		for (int handle = 200; handle >= 0; handle--) {
			HCNetSDK.Stream stream = HCNetSDK.getInstance().getStream(handle);
			if (stream != null && stream.running && stream.end != 0 && stream.channel == item.params.channelNo)
				return stream;
		}
		return null;
	}

	private static ActivityController<RootActivity> playbackPage(DeviceInfo... devices) {
		for (DeviceInfo device : devices) {
			ServiceManager.getInstance().addEntity(device);
		}
		// Every stored device is logged in, including any stored before this call, and each login
		// must succeed.
		for (DeviceInfo device : ServiceManager.getInstance().getAll()) {
			assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		}
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		controller.get().findViewById(R.id.page_playback).performClick();
		return controller;
	}

	@Test
	public void theHourWheelCarriesTheThirtiethOfAThirtyDayMonthIntoTheNextMonth() throws Exception {
		RootActivity root = playbackPage().get();
		root.findViewById(R.id.playback_right_button).performClick();
		PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class,
				shadowOf(root).getNextStartedActivityForResult().intent).setup().get();
		list.findViewById(R.id.start_time_layout).performClick();
		WheelView months = (WheelView) list.findViewById(R.id.month_picker_view);
		WheelView days = (WheelView) list.findViewById(R.id.day_picker_view);
		WheelView hours = (WheelView) list.findViewById(R.id.hour_picker_view);
		// Index 3 with day index 29 is the thirtieth of the fourth month at 23:00. One wheel step
		// past 23:00 must carry to the next month, index 4, and its first day, index 0.
		months.setCurrentItem(3);
		days.setCurrentItem(29);
		hours.setCurrentItem(23);
		long at = SystemClock.uptimeMillis();
		hours.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("May 1st", 4 + "." + 0, months.getCurrentItem() + "." + days.getCurrentItem());
		// The start time is shared state, so it is set back to today 00:00 for the tests that
		// follow.
		TimeFormatter.getTimeRange()[0].setTimeInMillis(today(0));
	}

	@Test
	public void chosenChannelPlaysItsRecordingsAndSeeks_aSpanWithoutRecordingsSaysSo() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		DeviceInfo dvr = StartTest.device("DVR", "127.0.0.2", "hik12345");
		ActivityController<RootActivity> controller = playbackPage(nvr, dvr);
		// Today 07:00 to 23:59: the NVR recorded 08:00-12:00 and 14:00-18:00, the DVR only before 06:00.
		RootActivity root = choose(controller, 7, 0, 1);
		// The NVR channel plays, but the DVR has no recording in the span, so its window fails.
		// Its info text is compared with everything up to the last ": " stripped off.
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING && window(1).getState() == PlayState.PLAY_FAIL);
		assertEquals(root.getString(R.string.kErrorCode1001), window(1).container.getWindowInfoText().getText().toString().replaceAll(".*: ", ""));
		// The span from 07:00 holds two NVR recordings, and the list runs from 08:00 to 18:00.
		assertEquals(2, window(0).params.getRecordFiles().size());
		assertEquals(today(8), window(0).params.getRecordFiles().getFirst().getStartTime().getTimeInMillis());
		assertEquals(today(18), window(0).params.getRecordFiles().getLast().getEndTime().getTimeInMillis());
		LocalDevicesTest.waitFor(() -> window(0).params.position > today(7));

		// Letting the time bar go before the first recording plays from the first recording.
		TimeBar bar = (TimeBar) root.findViewById(R.id.playback_timebar);
		long at = SystemClock.uptimeMillis();
		// Moving one pixel right moves the bar slightly earlier. Letting go there, just before the
		// first recording, must resume at or after 08:00, and the stream itself must start within
		// a minute of 08:00.
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 0, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_MOVE, 1, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 1, 10, 0));
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING && window(0).params.position >= today(8)
				&& bar.getCurrentTime() >= today(8));
		assertTrue(stream(window(0)).position < today(8) + 60000);

		// A seek on and one back: each plays from the picked time, and the bar keeps the span's recordings.
		for (int hour : new int[] { 15, 9 }) {
			seekTo(bar, today(hour));
			LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING && window(0).params.position >= today(hour) - 1000
					&& window(0).params.position < today(hour) + 60000);
			assertEquals(2, window(0).params.getRecordFiles().size());
		}
		// The bar shows the time playing and the hours along it.
		LocalDevicesTest.waitFor(() -> bar.getCurrentTime() >= today(9) + 1000);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		// The stub canvas records only drawText calls. With about two hours across the bar near
		// 09:00, the texts are the current time as HH:mm:ss followed by the 09:00 and 10:00
		// labels.
		bar.draw(new android.graphics.Canvas() {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				texts.add(text);
			}
		});
		assertEquals(java.util.Arrays.asList(new java.text.SimpleDateFormat("HH:mm:ss").format(bar.getCurrentTime()), "09:00", "10:00"), texts);

		// Picked just before the end, playback plays the last seconds of the last recording and ends.
		seekTo(bar, today(18) - 2000);
		LocalDevicesTest.waitFor(() -> window(0).params.position >= today(18) - 2000);
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.IDLE);
		assertEquals("", window(0).container.getWindowInfoText().getText().toString());
	}

	/** Drags the time bar to the time and lets go. */
	private static void seekTo(TimeBar bar, long time) {
		long at = SystemClock.uptimeMillis();
		// The bar's width spans two hours, and dragging right moves back in time. With width 720
		// and the bar at 10:00, a target of 09:00 gives x = 3,600,000 × 720 / 7,200,000 = 360.
		float x = (bar.getCurrentTime() - time) * bar.getWidth() / (2 * 3600 * 1000f);
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 0, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_MOVE, x, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/** The NVR's first channel playing from 08:00, and the playback toolbar. */
	private static Toolbar playingFromEight() throws Exception {
		DeviceInfo nvr = StartTest.device("NVR", "127.0.0.1", "abc12345");
		RootActivity root = choose(playbackPage(nvr), 8, 0);
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING);
		return ((ToolbarContainer) root.findViewById(R.id.toolbar_container)).getToolbar();
	}

	@Test
	public void pauseSpeedCaptureAndRecordReachTheDevice() throws Exception {
		// A mounted external storage with registered free blocks lets capture and recording write
		// their files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Toolbar toolbar = playingFromEight();

		// Pause and resume must change both the window state and the SDK stream's paused flag.
		toolbar.getItem(ToolbarItemId.PLAY_PAUSE).performClick();
		assertEquals(PlayState.PAUSE, window(0).getState());
		assertTrue(stream(window(0)).paused);
		toolbar.getItem(ToolbarItemId.PLAY_PAUSE).performClick();
		assertEquals(PlayState.PLAYING, window(0).getState());
		assertFalse(stream(window(0)).paused);

		toolbar.getItem(ToolbarItemId.PLAY_SPEED).performClick();
		assertTrue(PlaybackFragment.instance.isPlaySpeedMode());
		PlaybackFragment.instance.getSpeedLayout().findViewById(R.id.playback_speed_double).performClick();
		// The double-speed button must set the playing decoder port's speed value to 1.
		assertEquals(1, LiveToolsTest.playingPort().speed);

		toolbar.getItem(ToolbarItemId.CAPTURE_PIC).performClick();
		assertEquals(1, StreamKeys.folder(StreamKeys.PICTURES).listFiles().length);

		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		assertTrue(toolbar.getItem(ToolbarItemId.RECORD).isChecked());
		// Half a second of real recording must yield one file holding more than the header and one
		// frame head.
		Thread.sleep(500);
		toolbar.getItem(ToolbarItemId.RECORD).performClick();
		File[] videos = StreamKeys.folder(StreamKeys.VIDEOS).listFiles();
		assertEquals(1, videos.length);
		assertTrue(videos[0].length() > StreamFormat.HEADER_SIZE + StreamFormat.FRAME_HEAD);

		// Sound, quality and zoom lie past the screen's edge until the toolbar scrolls.
		android.graphics.Rect shown = new android.graphics.Rect();
		// The sound tool is off screen until the toolbar's right arrow scrolls it into view along
		// with quality and zoom.
		assertFalse(toolbar.getItem(ToolbarItemId.SOUND).getGlobalVisibleRect(shown));
		PlaybackFragment.instance.getActivity().findViewById(R.id.toolbar_right).performClick();
		for (ToolbarItemId id : new ToolbarItemId[] { ToolbarItemId.SOUND, ToolbarItemId.QUALITY, ToolbarItemId.ENLARGE })
			assertTrue(id.name(), toolbar.getItem(id).getGlobalVisibleRect(shown));
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertTrue(LiveToolsTest.playingPort().sound);
		toolbar.getItem(ToolbarItemId.SOUND).performClick();
		assertFalse(LiveToolsTest.playingPort().sound);

		// Digital zoom: a pinch on the window sets the decoder's display region; the tool again ends it.
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();
		LiveToolsTest.pinch(window(0).container.getSurfaceView());
		assertTrue(LiveToolsTest.playingPort().region != null);
		toolbar.getItem(ToolbarItemId.ENLARGE).performClick();
		assertEquals(null, LiveToolsTest.playingPort().region);

		// Stop all makes the window idle at once. The port is only released later, hence the wait.
		toolbar.getItem(ToolbarItemId.STOP_ALL).performClick();
		assertEquals(PlayState.IDLE, window(0).getState());
		LocalDevicesTest.waitFor(() -> LiveToolsTest.playingPort() == null);
	}

	@Test
	public void customQualityPlaysOnInTheChosenOneAndClearGoesBack() throws Exception {
		ActivityController<RootActivity> controller = playbackPage(StartTest.device("NVR", "127.0.0.1", "abc12345"));
		RootActivity root = choose(controller, 8, 0);
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING);
		Toolbar toolbar = ((ToolbarContainer) root.findViewById(R.id.toolbar_container)).getToolbar();
		// The device's choices: the sub stream's size and its first frame rate.
		toolbar.getItem(ToolbarItemId.QUALITY).performClick();
		PlaybackFragment.instance.getQualityLayout().findViewById(R.id.quality_custom).performClick();
		Intent request = shadowOf(root).getNextStartedActivityForResult().intent;
		PlaybackCustomQualityActivity custom = Robolectric.buildActivity(PlaybackCustomQualityActivity.class, request).setup().get();
		// The page under the popup is only paused, as Android does under a translucent screen.
		boolean translucent = custom.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent }).getBoolean(0, false);
		controller.pause();
		if (!translucent)
			controller.stop();
		ExpandableListView list = (ExpandableListView) custom.findViewById(R.id.quality_custom_expandablelistview);
		list.expandGroup(0);
		// Child 2 of the first group and child 0 of the second group are confirmed. The stream
		// must then report frame rate 14 and the stored encoding stream type 6.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
		list.expandGroup(1);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		custom.findViewById(R.id.custom_quality_confirm_btn).performClick();
		if (!translucent)
			controller.restart().start();
		// The result is delivered before resume, the order Android uses for activity results.
		shadowOf(root).receiveResult(request, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
		controller.resume();
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING && stream(window(0)) != null
				&& stream(window(0)).frameRate == 14);
		assertEquals(6, ((ChannelEntity) window(0).params).encodedBitrate.getStreamType());

		// Clear drops the custom encoding, and a new stream then reports frame rate 0.
		PlaybackFragment.instance.getQualityLayout().findViewById(R.id.quality_clear).performClick();
		LocalDevicesTest.waitFor(() -> window(0).getState() == PlayState.PLAYING && stream(window(0)) != null
				&& stream(window(0)).frameRate == 0);
		assertEquals(null, ((ChannelEntity) window(0).params).encodedBitrate);
	}
}
