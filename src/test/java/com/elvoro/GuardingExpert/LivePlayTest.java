/*
 * Drives PlayerManager directly on a SurfaceView in a bare Robolectric activity, with a
 * PlayStateListener that turns each play result and each stop into an entry of the shared events
 * list. The test plays a channel, checks that frames keep reaching the decoder ports, and stops
 * it. It then repeats with a channel number the device lacks and with a device whose password is
 * refused. Every step waits through await for the next event count, so the checks rely on the
 * listener firing once per start and once per stop, in that order.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.common.PlayStateListener;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.play.task.BasePlayer;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.Player;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live view engine: PlayerManager, LocalPlayer and RealPlaySession on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class LivePlayTest {
	/**
	 * Callbacks append here in the order they fire, and await reads entries by position, so one
	 * extra or missing callback shifts every later assertion.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Polls up to 400 rounds, about 20 seconds, idling the main looper so posted callbacks run and
	 * sleeping 50 ms between rounds; if the count is never reached, events.get throws
	 * IndexOutOfBoundsException instead of returning a stale event.
	 */
	private String await(int count) throws InterruptedException {
		for (int i = 0; i < 400 && events.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return events.get(count - 1);
	}

	/**
	 * Sums the frame counters of every decoder port, counting a port with no state as zero, so a
	 * total of 0 means no port holds frames.
	 */
	private int framesShown() {
		int frames = 0;
		for (int port = 0; port < Player.MAX_PORT; port++) {
			Player.Port state = Player.getInstance().getPortState(port);
			frames += state == null ? 0 : state.frames;
		}
		return frames;
	}

	@Test
	public void playsAChannelAndStopsIt_andReportsWrongChannelAndLogin() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView surface = new SurfaceView(activity);
		activity.setContentView(surface);
		PlayerManager.getInstance().setPlayStateListener(new PlayStateListener() {
			public void onPlayStarting(BasePlayer player) {
			}

			public void onPlayResult(boolean started, int code, BasePlayer player) {
				events.add(started ? "playing" : "error " + code);
			}

			public void onPlayPaused(BasePlayer player) {
			}

			public void onPlayStopped(BasePlayer player) {
				events.add("stopped");
			}
		});
		DeviceInfo device = StartTest.device("NVR", "127.0.0.1", "abc12345");
		assertTrue(ServiceManager.getInstance().addEntity(device));
		assertTrue(DeviceLoginManager.getInstance().connectDevice(device));
		ChannelEntity channel = device.getChannels().get(0);

		PlayerManager.getInstance().startPlay(surface, device, channel);
		assertEquals("playing", await(1));
		// Sampling the total twice, 300 ms apart, shows the stream keeps feeding the decoder
		// rather than stopping after its first frames.
		int frames = framesShown();
		Thread.sleep(300);
		assertTrue("frames go on reaching the decoder", framesShown() > frames);
		PlayerManager.getInstance().stopPlay(surface);
		assertEquals("stopped", await(2));
		// After the stop the frame total is back to 0, so stopping must release or reset every
		// port it used.
		assertEquals(0, framesShown());

		// Channel number 99 is not among the device's channels, so the play result must carry the
		// SDK's channel error code.
		ChannelEntity unknown = new ChannelEntity(device.getId(), "none", 0, 99, true);
		PlayerManager.getInstance().startPlay(surface, device, unknown);
		assertEquals("error " + HCNetSDK.NET_DVR_CHANNEL_ERROR, await(3));
		PlayerManager.getInstance().stopPlay(surface);
		// A stop after a failed start still fires onPlayStopped, which is the fourth event.
		await(4);

		// The second device's stored password is refused, so the start fails with the password
		// error and the failed login must leave the device offline.
		DeviceInfo changed = StartTest.device("DVR", "127.0.0.2", "old-password");
		assertTrue(ServiceManager.getInstance().addEntity(changed));
		PlayerManager.getInstance().startPlay(surface, changed, new ChannelEntity(changed.getId(), "1", 1, 1, true));
		assertEquals("error " + HCNetSDK.NET_DVR_PASSWORD_ERROR, await(5));
		assertFalse(changed.isOnline());
	}
}
