/*
 * Robolectric tests of alarm delivery over XMPP, run against an AlarmServer started before each
 * test and stopped after it. Class-wide system properties are set before the app starts and are
 * put back when the class ends. Before each test, the service the app's start asked for is taken
 * from the application shadow, checked to be XMPPIntentService and created. The test then waits
 * until the server reports a login under the phone's hardware code. One test adds a device, raises
 * an alarm for it and follows the notification's tap into RootActivity's message list; the other
 * drops the server's clients and expects a fresh login.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.fill;
import static com.elvoro.GuardingExpert.LocalDevicesTest.openDevicePage;
import static com.elvoro.GuardingExpert.LocalDevicesTest.openManualAdd;
import static com.elvoro.GuardingExpert.LocalDevicesTest.stored;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.cloudmessage.xmpp.XMPPIntentService;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pushserver.AlarmServer;

/**
 * J33: on a phone without Google services the app's start connects the XMPP push client to the
 * push server stand-in, and an alarm of an added device arrives as a notification that opens the
 * app on the alarm messages.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppPushTest {
	/**
	 * The value java.home had before this class changed it; restore puts it back.
	 */
	private static String javaHome;
	/**
	 * A new server for every test, started in startPushService and stopped in stopServer.
	 */
	private AlarmServer server;
	/**
	 * The phone's hardware code, the name under which the server's loggedIn is asked for the
	 * login.
	 */
	private String phone;

	/** Set before the app starts: no GCM, and java.home as on the phone (no JDK truststore there). */
	@BeforeClass
	public static void phoneWithoutGcm() {
		// While this property reads absent, GCMRegistrar.checkDevice throws
		// UnsupportedOperationException, as on a phone without Google services.
		System.setProperty("guardingexpert.gcm", "absent");
		// System.setProperty returns the old value, which is kept so restore can put it back.
		javaHome = System.setProperty("java.home", "/system");
	}

	@AfterClass
	public static void restore() {
		System.clearProperty("guardingexpert.gcm");
		System.setProperty("java.home", javaHome);
	}

	/** The push server runs; the start asked for the XMPP service, which Android starts. */
	@Before
	public void startPushService() throws Exception {
		server = AlarmServer.start();
		Application app = CustomApplication.getInstance();
		// Robolectric only records services started with startService; this takes the intent the
		// app's start left, and the assertion fails if it names another service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(XMPPIntentService.class.getName(), started.getComponent().getClassName());
		// Only create() is driven here, so the service gets onCreate but no start command from
		// this line.
		Robolectric.buildService(XMPPIntentService.class, started).create();
		phone = SystemConfig.getInstance().getHardwareCode();
		// The test body runs only once the server holds a login under the phone's code.
		waitFor(() -> server.loggedIn(phone) != null);
	}

	@After
	public void stopServer() throws Exception {
		// Stopped after every test, so the next test's startPushService begins with a fresh
		// server.
		server.stop();
	}

	@Test
	public void anAlarmOfAnAddedDeviceArrivesAndOpensTheMessagePage() throws Exception {
		// Starts the app's main screen; the device page and the manual add form are reached
		// through LocalDevicesTest's helpers.
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		openDevicePage(root);
		fill(openManualAdd(root), "Front", "127.0.0.1", "abc12345");
		// The alarm is raised only after the stored device's status has reached 1.
		waitFor(() -> stored("Front") != null && stored("Front").status == 1);

		// The 2 passed here appears as Camera 2 in the message text checked at the end.
		server.raiseAlarm(MessagesTest.FRONT, 2, "Motion detection");
		NotificationManager notifications = (NotificationManager) CustomApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// (the other notification is the push service's own, while it runs)
		waitFor(() -> alarms(notifications).size() == 1);

		// The saved intent is the one the notification's PendingIntent sends when it is tapped.
		Intent tap = shadowOf(alarms(notifications).get(0).contentIntent).getSavedIntent();
		// Stores the app's own version code before the tap's intent is launched, so the launch
		// meets a stored version equal to the running one.
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		Intent main = StartTest.waitForNext(StartTest.launch(tap));
		// The default of -1 makes a missing extra fail the check instead of matching by chance.
		assertEquals(BaseFragment.FRAGMENT_NOTIFICATION, main.getIntExtra("switch_to_fragment", -1));
		ListView list = (ListView) Robolectric.buildActivity(RootActivity.class, main).setup().get().findViewById(R.id.message_list);
		// The first two space-free words and the two spaces after them are cut, so a row such as
		// "A B  Front  Camera 2\nMotion detection" compares as "Front  Camera 2\nMotion
		// detection".
		assertEquals("Front  Camera 2\nMotion detection", ((String) list.getAdapter().getItem(0)).replaceAll("^\\S+ \\S+  ", ""));
	}

	/**
	 * Keeps only the notifications that carry a content intent; the list is rebuilt on every call,
	 * so the waitFor condition sees each new one.
	 */
	private static java.util.List<android.app.Notification> alarms(NotificationManager notifications) {
		java.util.List<android.app.Notification> alarms = new java.util.ArrayList<android.app.Notification>();
		for (android.app.Notification notification : shadowOf(notifications).getAllNotifications())
			if (notification.contentIntent != null)
				alarms.add(notification);
		return alarms;
	}

	/** A push server that forgot the phone refuses its login (401); the client registers again. */
	@Test
	public void aForgottenClientRegistersAgain() throws Exception {
		// The login recorded before the drop, to be compared with the one after it.
		String before = server.loggedIn(phone);
		server.dropClients();
		waitFor(() -> server.loggedIn(phone) != null);
		// A different value shows a new login after the drop, not the old one still being
		// reported.
		assertNotEquals(before, server.loggedIn(phone));
	}
}
