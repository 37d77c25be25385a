/*
 * Checks the alarm push paths and the alarm message page. A stored, connected device lets pushed
 * alarms be matched to a named camera. GCM and FCM intents go into their services directly, and an
 * XMPP notification goes through the IQ provider and packet listener. Each valid push must post
 * one notification, and a malformed one must post none. The notification's saved intent is then
 * launched through LoadingActivity to reach the message page. A separate test fills the shared
 * MessageQueue past its limit and reads the page's order and unread count.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.messages.MessageQueue;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.loading.LoadingActivity;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import com.elvoro.GuardingExpert.business.cloudmessage.xmpp.NotificationIqProvider;
import com.elvoro.GuardingExpert.business.cloudmessage.xmpp.NotificationPacketListener;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J34, J35: alarms pushed through GCM and FCM become notifications that open the app on the alarm
 * message page, which lists the messages newest first with the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * Serial carried in every alarm payload these tests push.
	 */
	static final String FRONT = "DS-7608NI-K10820170101CCRR000000001";

	/**
	 * Builds the push's ext JSON for FRONT with channel 2 and the given time. Channel 2 appears on
	 * the message page as "Camera 2".
	 */
	static String alarm(String time) {
		return "{\"serial\":\"" + FRONT + "\",\"channel\":2,\"type\":\"Motion detection\",\"time\":\"" + time + "\"}";
	}

	/**
	 * Builds a queue entry directly, bypassing push parsing, for the queue-limit test.
	 */
	static CloudMessage message(String time) {
		CloudMessage message = new CloudMessage();
		message.setDeviceName("Front");
		message.setMessageType("Motion detection");
		message.setDeviceTime(time);
		return message;
	}

	@Test
	public void pushedAlarmsNotifyAndOpenTheAppOnTheMessagePage() throws Exception {
		// The device is stored and logged in first, so a pushed serial can be matched and the page
		// can show it as Front.
		ServiceManager.getInstance().addEntity(StartTest.device("Front", "127.0.0.1", "abc12345"));
		assertTrue(com.elvoro.GuardingExpert.business.login.DeviceLoginManager.getInstance()
				.connectDevice(ServiceManager.getInstance().getAll().get(0)));
		NotificationManager notifications = (NotificationManager) CustomApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent gcm = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("type", "alarm")
				.putExtra("ext", alarm("2026-12-15 10:00:00"));
		// handleIntent runs the service's work synchronously, and the idle then delivers what it
		// posted to the main thread.
		Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The push must also be rebroadcast under an action ending in CloudMessageReceiver,
		// addressed to this app's package only.
		assertTrue("the push is handed on to this app alone", shadowOf(CustomApplication.getInstance()).getBroadcastIntents().stream()
				.anyMatch(i -> String.valueOf(i.getAction()).endsWith("CloudMessageReceiver") && "com.elvoro.GuardingExpert".equals(i.getPackage())));

		// A push with no type and broken JSON must add no notification.
		Intent bad = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("ext", "{not an alarm");
		Robolectric.buildIntentService(GCMIntentService.class, bad).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a malformed push is dropped", 1, shadowOf(notifications).getAllNotifications().size());

		// The FCM path is reached by sending the service a start command, and it must add a second
		// notification.
		Intent fcm = new Intent().putExtra("from", "YOUR_FIREBASE_SENDER_ID").putExtra("type", "alarm")
				.putExtra("ext", alarm("2026-12-15 11:00:00"));
		Robolectric.buildService(CustomFirebaseMessagingService.class, fcm).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());

		// tapping the newest notification opens the app on the message page with that alarm
		Notification newest = shadowOf(notifications).getAllNotifications().get(1);
		Intent tap = shadowOf(newest.contentIntent).getSavedIntent();
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		LoadingActivity loading = StartTest.launch(tap);
		// The main screen's intent must ask for the notification fragment, and building
		// RootActivity with it must open the message list. The first row follows the format time,
		// device name, camera, then the type on a second line.
		Intent main = StartTest.waitForNext(loading);
		assertEquals(BaseFragment.FRAGMENT_NOTIFICATION, main.getIntExtra("switch_to_fragment", -1));
		RootActivity root = Robolectric.buildActivity(RootActivity.class, main).setup().get();
		ListView list = (ListView) root.findViewById(R.id.message_list);
		assertEquals("2026-12-15 11:00:00  Front  Camera 2\nMotion detection", list.getAdapter().getItem(0));
	}

	@Test
	public void anXmppNotificationReachesTheAlarmReceiver() throws Exception {
		ServiceManager.getInstance().addEntity(StartTest.device("Front", "127.0.0.1", "abc12345"));
		assertTrue(com.elvoro.GuardingExpert.business.login.DeviceLoginManager.getInstance()
				.connectDevice(ServiceManager.getInstance().getAll().get(0)));
		NotificationManager notifications = (NotificationManager) CustomApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// the IQ as the push server sends it, read by the provider the XMPP client registers
		XmlPullParser parser = android.util.Xml.newPullParser();
		parser.setInput(new java.io.StringReader("<notification xmlns=\"androidpn:iq:notification\"><id>7</id>"
				+ "<message>alarm</message><ext>" + alarm("2026-12-15 12:00:00") + "</ext></notification>"));
		// next() moves the parser onto the notification start tag, where parseIQ expects to begin.
		parser.next();
		new NotificationPacketListener().processPacket(new NotificationIqProvider().parseIQ(parser));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void theMessagePageListsNewestFirstAndTheQueueKeepsTheNewestThousand() {
		// The queue is a shared singleton, so it is cleared before counting.
		MessageQueue.getInstance().clear();
		// Message i gets minute i/60 and second i%60. For example, i = 0 gives 10:00:00 and i =
		// 1001 gives 10:16:41.
		for (int i = 0; i < 1002; i++)
			MessageQueue.getInstance().addMessage(message(String.format("2026-12-15 10:%02d:%02d", i / 60, i % 60)));
		// Of 1002 messages the queue keeps 1000, dropping the oldest two. Its first element is
		// therefore i = 2, at 10:00:02.
		assertEquals(1000, MessageQueue.getInstance().getMessages().size());
		assertEquals("2026-12-15 10:00:02", MessageQueue.getInstance().getMessages().getFirst().getDeviceTime());

		RootActivity root = Robolectric.buildActivity(RootActivity.class,
				new Intent().putExtra("switch_to_fragment", BaseFragment.FRAGMENT_NOTIFICATION)).setup().get();
		ListView list = (ListView) root.findViewById(R.id.message_list);
		// The page lists the newest first, so its top row is the 10:16:41 message. All 1000 kept
		// messages count as unread.
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("2026-12-15 10:16:41"));
		assertEquals("1000 unread", ((TextView) root.findViewById(R.id.message_unread)).getText().toString());
	}
}
