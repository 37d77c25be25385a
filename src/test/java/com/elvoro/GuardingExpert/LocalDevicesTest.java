/*
 * Tests the main screen's device page against simulated devices: adding by hand, the form's input
 * checks, editing, deleting and activating. Static helpers, shared with the other test classes,
 * open the page and the manual-add screen as a user does. They also fill and save the form, look
 * devices up through ServiceManager, and read or confirm the dialog on top. Activities the app
 * starts are only recorded by Robolectric, so each test builds them from the recorded intent. It
 * then brings the main screen back with back(). Results that arrive later are awaited with
 * waitFor, which keeps draining the main looper.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.control.devices.ActivateDeviceActivity;
import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * J5-J9: the device page of the main screen, adding by hand with its input checks, editing,
 * deleting and activating, on the simulated devices.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDevicesTest {
	/**
	 * Polls up to 100 times, each round running queued main-looper tasks and then really sleeping
	 * 50 ms, about 5 s in all. The sleep gives other threads time, and the idle delivers what they
	 * posted. A final idle and check follow, and the failure text carries the latest dialog's
	 * message, or null when there was none. The condition is evaluated on every round plus once
	 * more at the end.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("waited 5 s; last dialog " + (last == null ? null : shadowOf(last).getMessage()), condition.call());
	}

	/** The main screen comes back to the front, as after another screen closes. */
	static RootActivity back(ActivityController<RootActivity> controller) {
		// The full pause-to-resume sequence runs the screen's return callbacks. Tests call it
		// before reading the device list, so that a device saved on another screen appears in it.
		return controller.pause().stop().restart().start().resume().get();
	}

	/**
	 * The page tab is clicked first so that the list returned belongs to the device page now on
	 * show.
	 */
	static ListView openDevicePage(RootActivity root) {
		root.findViewById(R.id.page_devices).performClick();
		return (ListView) root.findViewById(R.id.local_device_listview);
	}

	/** Opens "manual add" from the page's add menu, as the user does. */
	static LocalDeviceInfoActivity openManualAdd(RootActivity root) {
		// The add button opens a menu whose first row is manual add. The started intent is only
		// recorded, so setup() builds the screen from it and takes it through create, start and
		// resume.
		root.findViewById(R.id.device_right_button).performClick();
		ListView menu = (ListView) root.findViewById(R.id.lv_scanlist);
		menu.performItemClick(null, 0, 0);
		Intent intent = shadowOf(root).getNextStartedActivity();
		return Robolectric.buildActivity(LocalDeviceInfoActivity.class, intent).setup().get();
	}

	/**
	 * Always presses save, even with empty fields. An empty string is how the tests reach the
	 * empty-address and empty-password checks.
	 */
	static void fill(Activity screen, String name, String address, String password) {
		((EditText) screen.findViewById(R.id.device_name_edit)).setText(name);
		((EditText) screen.findViewById(R.id.device_address_edit)).setText(address);
		((EditText) screen.findViewById(R.id.device_password_edit)).setText(password);
		screen.findViewById(R.id.save_button).performClick();
	}

	/**
	 * Linear search over ServiceManager's devices that returns the first exact name match, or null
	 * when none matches.
	 */
	static DeviceInfo stored(String name) {
		for (DeviceInfo device : ServiceManager.getInstance().getAll()) {
			if (device.getName().equals(name))
				return device;
		}
		return null;
	}

	/**
	 * Looks only at the most recent dialog. It is false when no dialog exists and needs an exact
	 * message match.
	 */
	static boolean dialogSays(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && message.equals(shadowOf(dialog).getMessage().toString());
	}

	/** The positive button of the dialog on top. */
	static void confirm() {
		// Throws when no dialog has been shown. The idle runs whatever the click posted before the
		// caller checks the result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addByHandStoresTheDeviceWithItsChannelsAndTheListShowsIt() throws Exception {
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		ListView list = openDevicePage(root);
		LocalDeviceInfoActivity add = openManualAdd(root);
		fill(add, "Front", "127.0.0.1", "abc12345");
		// Saving starts a login, so the test waits until the device is both stored and online.
		waitFor(() -> stored("Front") != null && stored("Front").isOnline());
		// The simulated device at this address reports eight channels. Each one must also be
		// written to the database under the device's id.
		assertEquals(8, stored("Front").getChannels().size());
		assertEquals(8, DatabaseManager.getInstance().getGroupItems(stored("Front").getId()).size());

		// The main screen is brought back and the page reopened, so the new device is in the list
		// as its last row.
		list = openDevicePage(back(controller));
		int row = list.getAdapter().getCount() - 1;
		TextView info = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.devicemanager_device_info);
		// The row text joins the address with port 8000 and the channel count.
		assertEquals("IP/Domain: 127.0.0.1:8000, Channels:8", info.getText().toString());
	}

	@Test
	public void inputChecksAndAWrongPasswordShowTheirMessageAndStoreNothing() throws Exception {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		openDevicePage(root);
		LocalDeviceInfoActivity add = openManualAdd(root);
		// Input-check toasts appear at once on save, so no waiting is needed. The checks cover an
		// empty address, an octet over 255, and then an empty password.
		fill(add, "Back", "", "hik12345");
		assertEquals("The address cannot be empty", ShadowToast.getTextOfLatestToast());
		fill(add, "Back", "300.1.1.1", "hik12345");
		assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());
		fill(add, "Back", "127.0.0.2", "");
		assertEquals("The password cannot be empty", ShadowToast.getTextOfLatestToast());
		fill(add, "Wrong", "127.0.0.2", "wrong");
		// A wrong password is reported only after the login attempt, in a dialog. Neither
		// ServiceManager nor the database rows may keep the device.
		waitFor(() -> dialogSays("Wrong user name or password"));
		assertNull(stored("Wrong"));
		for (com.elvoro.GuardingExpert.database.model.DeviceRecord row : DatabaseManager.getInstance().getGroups())
			assertFalse("Wrong".equals(row.getName()));
	}

	@Test
	public void editDeleteAndActivate() throws Exception {
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		openDevicePage(root);
		fill(openManualAdd(root), "Back", "127.0.0.2", "hik12345");
		waitFor(() -> stored("Back") != null && stored("Back").isOnline());

		// J7: tap, edit, save; the new name is stored and a wrong new password is checked again
		ListView list = openDevicePage(back(controller));
		int row = list.getAdapter().getCount() - 1;
		// Tapping a row opens the device screen in view mode with its fields disabled. The right
		// button switches it to editing.
		list.performItemClick(null, row, row);
		LocalDeviceInfoActivity view = Robolectric.buildActivity(LocalDeviceInfoActivity.class,
				shadowOf(root).getNextStartedActivity()).setup().get();
		assertFalse("view mode", view.findViewById(R.id.device_name_edit).isEnabled());
		view.rightButton.performClick();
		fill(view, "Back door", "127.0.0.2", "hik12345");
		waitFor(() -> stored("Back door") != null);
		long id = stored("Back door").getId();
		// For every database row, having the device's id must coincide with having the new name.
		// This proves the edit renamed the existing row rather than adding one.
		for (com.elvoro.GuardingExpert.database.model.DeviceRecord stored : DatabaseManager.getInstance().getGroups())
			assertEquals(stored.getId() + " " + stored.getName() + " " + id, stored.getId() == id, "Back door".equals(stored.getName()));
		view.rightButton.performClick();
		// A changed, wrong password is checked again on save and leaves the stored device offline.
		fill(view, "Back door", "127.0.0.2", "changed1");
		waitFor(() -> dialogSays("Wrong user name or password"));
		assertFalse(stored("Back door").isOnline());

		// J8: long press, confirm; the device and its channels leave the database and the list
		list = openDevicePage(back(controller));
		int count = list.getAdapter().getCount();
		// The long-click listener is called directly with a null view at the last position. The
		// confirm then runs the deletion.
		list.getOnItemLongClickListener().onItemLongClick(list, null, count - 1, count - 1);
		confirm();
		assertNull(stored("Back door"));
		// The list shrinks by one without reopening the page. After deletion the database returns
		// null for the device's channel rows, not an empty list.
		assertEquals(count - 1, list.getAdapter().getCount());
		assertNull("no channel rows", DatabaseManager.getInstance().getGroupItems(id));

		// J9: the device that is not activated offers activation, then logs in
		LocalDeviceInfoActivity add = openManualAdd(root);
		// The third simulated address answers as not activated, and confirming the offer records a
		// start of ActivateDeviceActivity on the add screen.
		fill(add, "New", "127.0.0.3", "anything");
		waitFor(() -> dialogSays("The device is not activated. Activate it now?"));
		confirm();
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(ActivateDeviceActivity.class.getName(), next.getComponent().getClassName());
		ActivateDeviceActivity activate = Robolectric.buildActivity(ActivateDeviceActivity.class, next).setup().get();
		((EditText) activate.findViewById(R.id.password_edittext)).setText("short");
		((EditText) activate.findViewById(R.id.confirm_password_edittext)).setText("short");
		// A too-short password only shows the invalid hint, and nothing proceeds.
		activate.findViewById(R.id.confirm_button).performClick();
		assertEquals(android.view.View.VISIBLE, activate.findViewById(R.id.password_invalid_textview).getVisibility());
		((EditText) activate.findViewById(R.id.password_edittext)).setText("Start2025");
		((EditText) activate.findViewById(R.id.confirm_password_edittext)).setText("Start2025");
		activate.findViewById(R.id.confirm_button).performClick();
		// With a valid password the test waits for the device to be stored and online and for the
		// activation screen to finish. The stored password must be the one set during activation.
		waitFor(() -> stored("New") != null && stored("New").isOnline() && activate.isFinishing());
		assertEquals("Start2025", stored("New").getPassword());
		// The activation result is handed back by hand, and the add screen then returns to view
		// mode.
		shadowOf(add).receiveResult(next, Activity.RESULT_OK, shadowOf(activate).getResultIntent());
		assertFalse("back in view mode", add.findViewById(R.id.device_name_edit).isEnabled());
	}
}
