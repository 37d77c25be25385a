/*
 * Loads a fish-eye camera from src/test/resources/fisheye-devices.properties through the
 * guardingexpert.devices property and plays its channel in window 0. It then checks three things:
 * each mode button on the fish-eye bar sets the playing port's fecEffect, a drag in PTZ mode
 * raises PTZX, and closing the bar sets fecEffect back to 0. The @After method clears the property
 * and reloads, so other tests see the default devices.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.fishparam.FishEyeLinearLayout;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J17: fish-eye correction of a wall-mounted fish-eye camera's zero channel reaches the decoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class FishEyeTest {
	@After
	public void restoreDevices() {
		System.clearProperty("guardingexpert.devices");
		SimulatedDevices.reload();
	}

	@Test
	public void eachModeReachesTheDecoder() throws Exception {
		// The property must be set and the devices reloaded before the camera is added and
		// connected.
		System.setProperty("guardingexpert.devices", "src/test/resources/fisheye-devices.properties");
		SimulatedDevices.reload();
		DeviceInfo camera = StartTest.device("Fisheye", "127.0.0.5", "fish1234");
		assertTrue(ServiceManager.getInstance().addEntity(camera));
		assertTrue(DeviceLoginManager.getInstance().connectDevice(camera));
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		LiveViewTest.choose(root, 0, 1);
		LocalDevicesTest.waitFor(() -> LiveViewTest.plays(root, 0, "Fisheye"));

		LiveViewFragment page = (LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content);
		page.getToolbar().getItem(ToolbarItemId.FISHEYE).performClick();
		assertTrue(root.findViewById(R.id.live_view_fisheye_bar).isShown());
		// The wide-angle button is shown disabled for this camera.
		assertTrue(!root.findViewById(R.id.fisheye_wideangle).isEnabled());
		root.findViewById(R.id.fisheye_180).performClick();
		// Each mode button gives the port its own fecEffect value, read right after the click with
		// no wait.
		assertEquals(7, LiveToolsTest.playingPort().fecEffect);
		root.findViewById(R.id.fisheye_360).performClick();
		assertEquals(6, LiveToolsTest.playingPort().fecEffect);
		root.findViewById(R.id.fisheye_ptz).performClick();
		assertEquals(2, LiveToolsTest.playingPort().fecEffect);

		FishEyeLinearLayout layer = LiveViewTest.window(root, 0).getWindowSurfaceViewBG();
		long down = SystemClock.uptimeMillis();
		// A 50-pixel drag to the right within 20 ms on the window's surface background layer, in
		// PTZ mode, must make PTZX positive.
		layer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 60, 10, 0));
		assertTrue("the view moved right", LiveToolsTest.playingPort().fecParam.PTZX > 0);

		// A second FISHEYE click closes correction and sets the effect to 0.
		page.getToolbar().getItem(ToolbarItemId.FISHEYE).performClick();
		assertEquals(0, LiveToolsTest.playingPort().fecEffect);
	}
}
