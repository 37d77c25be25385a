/*
 * Checks that the alarm push server's records follow the app's devices and push tokens. Each test
 * gets a fresh AlarmServer, started before it and stopped after it, so registrations never carry
 * from one test into the next. The first test adds a device through the manual-add form using the
 * LocalDevicesTest helpers, waits for its login, then deletes it by long click and confirmation.
 * The second test feeds GCM and Firebase token callbacks through their services. It then reads the
 * token the server holds under this phone's hardware code.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.confirm;
import static com.elvoro.GuardingExpert.LocalDevicesTest.fill;
import static com.elvoro.GuardingExpert.LocalDevicesTest.openDevicePage;
import static com.elvoro.GuardingExpert.LocalDevicesTest.openManualAdd;
import static com.elvoro.GuardingExpert.LocalDevicesTest.stored;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pushserver.AlarmServer;

/** J36 and J34's registrations on the alarm push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
	private AlarmServer server;

	@Before
	public void startServer() throws Exception {
		server = AlarmServer.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void anAddedDeviceIsRegisteredForAlarmsAndDeletingItRemovesIt() throws Exception {
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		openDevicePage(root);
		fill(openManualAdd(root), "Front", "127.0.0.1", "abc12345");
		// Registration is asserted only once the stored entry exists and its status has reached 1,
		// so the check does not run ahead of the login.
		waitFor(() -> stored("Front") != null && stored("Front").status == 1);
		assertTrue(server.registeredDevices().contains(MessagesTest.FRONT));
		// The server records the alarm host as the entered address with port 7200.
		assertEquals("127.0.0.1:7200", server.alarmHost(MessagesTest.FRONT));

		// Going back reopens the device page, where the new device is the last row, so position
		// count - 1 picks it.
		ListView list = openDevicePage(LocalDevicesTest.back(controller));
		int count = list.getAdapter().getCount();
		// The view argument is null, and both position and id are count - 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, count - 1, count - 1);
		confirm();
		// The test waits for both the stored entry to go and the list to shrink by one, so the
		// asserts below do not race the delete.
		waitFor(() -> stored("Front") == null && list.getAdapter().getCount() == count - 1);
		assertFalse(server.registeredDevices().contains(MessagesTest.FRONT));
		// A forgotten device reads as an empty host, not as null.
		assertEquals("", server.alarmHost(MessagesTest.FRONT));
	}

	@Test
	public void gcmAndRefreshedFirebaseTokensReachThePushServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String phone = SystemConfig.getInstance().getHardwareCode();
		// the app's start asked GCM for a token; GCM hands it to GCMIntentService
		Intent registration = shadowOf(app).getNextStartedService();
		// handleIntent runs the service's work on the registration intent before the assert, so
		// the token is already sent.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		assertEquals(registration.getStringExtra("registration_id"), server.token(phone));

		// a refreshed Firebase token is registered only while the cloud account is logged in
		FirebaseInstanceId.refreshToken(app);
		// The refresh starts CustomFirebaseInstanceIdService, which is built from that started
		// intent and given one start command.
		Robolectric.buildService(CustomFirebaseInstanceIdService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The half-second sleep gives any background upload time to land; the token must still be
		// the GCM one because no cloud account is logged in yet.
		Thread.sleep(500);
		assertEquals(registration.getStringExtra("registration_id"), server.token(phone));

		// Creates a cloud account step by step (captcha, mailed code, register), then logs in,
		// where 0 is success.
		Shipin7NetSDK cloud = Shipin7NetSDK.getInstace();
		cloud.getCaptchaImage("t");
		cloud.sendCode("dee@example.com", "t", cloud.peekCaptcha());
		cloud.register("dee", "Secret99", "dee@example.com", cloud.peekMailedCode("dee@example.com"));
		assertEquals(0, EzvizManager.getInstance().login("dee", "Secret99"));
		FirebaseInstanceId.refreshToken(app);
		Robolectric.buildService(CustomFirebaseInstanceIdService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Polls until the server's token equals the current Firebase token.
		waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.token(phone)));
	}
}
