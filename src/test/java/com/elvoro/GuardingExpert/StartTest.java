/*
 * Drives the app's start from LoadingActivity through the guide or the country choice to
 * RootActivity, and checks the stored devices' logins. The helpers are shared by other tests.
 * device builds an unsaved DeviceInfo, launch binds the upgrade service and then creates the
 * launcher, and waitForNext pumps the main looper until the next screen's intent appears. print
 * and collect write the visible texts of a screen. Tests that set static config (the version code,
 * or RegistrationDefaults.ddnsType) choose which screen follows the splash.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.config.device.DdnsType;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.devices.upgrade.CheckNewerVerisionService;
import com.elvoro.GuardingExpert.ui.control.loading.LoadingActivity;
import com.elvoro.GuardingExpert.ui.control.loading.NewFeatureActivity;
import com.elvoro.GuardingExpert.ui.control.loading.country.SelectCountryActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J1, J3: the app's start, from the launcher through the feature guide of a new version to the
 * main screen, logging in the stored devices. Run alone, it is README's start command and prints
 * each screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Every device uses port 8000 and login name admin; only the name, address and password vary.
	 */
	static DeviceInfo device(String name, String address, String password) {
		DeviceInfo device = new DeviceInfo();
		device.setName(name);
		device.address = address;
		device.port = 8000;
		device.setLoginName("admin");
		device.setPassword(password);
		return device;
	}

	static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
	}

	/**
	 * Recursion stops at any view that is not VISIBLE, so hidden subtrees add nothing. A TextView
	 * adds its quoted text only when the text is non-empty and some of it is on screen. For
	 * example, a visible "Skip" label appends ` "Skip"`, while an off-screen pager page is left
	 * out.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect()))
			texts.append(" \"").append(((TextView) view).getText()).append('"');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The upgrade service binds as Android binds a declared service (Robolectric hands a null binder). */
	static void bindUpgradeService() {
		// A fresh service instance is created on each call, and its binder is registered for this
		// exact bind intent.
		Application app = CustomApplication.getInstance();
		Intent bind = new Intent(app, CheckNewerVerisionService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, CheckNewerVerisionService.class),
				Robolectric.buildService(CheckNewerVerisionService.class).create().get().onBind(bind));
	}

	/** The launcher started (by this intent, or from the home screen when null). */
	static LoadingActivity launch(Intent intent) {
		// Binding is set up before the activity is created, so a bind made during its setup finds
		// the binder.
		bindUpgradeService();
		return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
	}

	/** Runs the main looper until the activity has started another one, or 20 s have passed. */
	static Intent waitForNext(Activity activity) throws InterruptedException {
		// 200 rounds with a 100 ms sleep give the 20 s limit. Each round first idles the main
		// looper so posted work runs, then returns the first started activity found.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
	}

	@Test
	public void startLogsInStoredDevicesAndOpensMainScreen() throws Exception {
		DeviceInfo good = device("Front", "127.0.0.1", "abc12345");
		DeviceInfo wrong = device("Back", "127.0.0.2", "wrong");
		assertTrue(ServiceManager.getInstance().addEntity(good));
		assertTrue(ServiceManager.getInstance().addEntity(wrong));

		long start = System.currentTimeMillis();
		LoadingActivity loading = launch(null);
		print(loading);
		Intent next = waitForNext(loading);
		// The splash time is measured from before launch.
		assertTrue("the splash stays 2 s", System.currentTimeMillis() - start >= 2000);

		// J3: the first start of this version shows the four guide pages; the last one goes on
		assertEquals(NewFeatureActivity.class.getName(), next.getComponent().getClassName());
		NewFeatureActivity guide = Robolectric.buildActivity(NewFeatureActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// The guide has exactly four pages, and each one is shown and printed in turn.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			print(guide);
		}
		// The pager's children are only the pages it has built. Clicking whichever skip button is
		// visible moves on to the main screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View skip = pager.getChildAt(i).findViewById(R.id.newfeature_skip_button);
			if (skip.getVisibility() == View.VISIBLE)
				skip.performClick();
		}
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
		print(root);
		assertEquals("Live View", ((TextView) root.findViewById(R.id.page_title)).getText().toString());

		// The test waits up to 50 × 100 ms = 5 s for the good device's loginStatus to become 1.
		for (int i = 0; i < 50 && good.loginStatus != 1; i++)
			Thread.sleep(100);
		assertTrue(good.isOnline());
		assertEquals(8, good.getChannels().size());
		assertEquals("DS-7608NI-K10820170101CCRR000000001", good.getSerialNo());
		assertFalse(wrong.isOnline());
		// The failed login leaves userId at -1.
		assertEquals(-1, wrong.userId);
	}

	@Test
	public void aSecondStartOfTheSameVersionGoesStraightToTheMainScreen() throws Exception {
		// Storing the current version code marks this version's guide as seen, so the splash leads
		// straight to RootActivity.
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		LoadingActivity loading = launch(null);
		assertEquals(RootActivity.class.getName(), waitForNext(loading).getComponent().getClassName());
	}

	/** J4: a build with the online DDNS service asks for the country first. */
	@Test
	public void onlineDdnsAsksForTheCountryThenGoesOn() throws Exception {
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		// ddnsType is static, so the finally block restores NO_DDNS and later tests start without
		// the country step.
		RegistrationDefaults.ddnsType = DdnsType.HIK_ONLINE_DDNS;
		try {
			LoadingActivity loading = launch(null);
			Intent next = waitForNext(loading);
			assertEquals(SelectCountryActivity.class.getName(), next.getComponent().getClassName());
			SelectCountryActivity country = Robolectric.buildActivity(SelectCountryActivity.class, next).setup().get();
			print(country);
			ListView list = (ListView) country.findViewById(android.R.id.list);
			// Clicking position 1 stores country value 1, and both region addresses become
			// 127.0.0.1.
			list.performItemClick(null, 1, 1);
			assertEquals(1, SystemConfig.getInstance().getCountryValue());
			assertEquals("127.0.0.1", SystemConfig.getInstance().getRegionDdnsAddr());
			assertEquals("127.0.0.1", SystemConfig.getInstance().getRegionAlarmAddr());
			assertEquals(RootActivity.class.getName(), shadowOf(country).getNextStartedActivity().getComponent().getClassName());
			DeviceAreaChecker.getInstance().checkDdnsArea();
			assertTrue(DeviceAreaChecker.getInstance().isDdnsArea());
		} finally {
			RegistrationDefaults.ddnsType = DdnsType.NO_DDNS;
		}
	}
}
