/*
 * Drives the cloud-account screens from start to finish under Robolectric. One long test registers
 * an account, logs in, adds, lists, inspects and deletes a device, changes and resets the
 * password, and finally checks the automatic login on the next start. The static helpers next,
 * type, accountSteps and login are shared, and CloudPlayTest reuses login. Because next both
 * asserts which activity was started and builds it from that intent, each step has to follow the
 * order in which the screens launch one another. The Shipin7NetSDK singleton holds the accounts,
 * captchas, mailed codes and devices, and its peek methods let the test read what a user would
 * receive.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.confirm;
import static com.elvoro.GuardingExpert.LocalDevicesTest.dialogSays;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZAccountMgrActivity;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZAddDeviceActivity;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZChangePWDActivity;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.ezviz.register.EZVIZConfirmPWD;
import com.elvoro.GuardingExpert.ui.control.ezviz.register.EZVIZInputCode;
import com.elvoro.GuardingExpert.ui.control.ezviz.register.EZVIZInputPhone;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J26-J28, J30-J32: the cloud account on the cloud stand-in, from registering to deleting a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
	/**
	 * Takes the intent the previous screen started and fails unless it names the expected class.
	 * It then builds and sets up that activity from the same intent so its extras arrive.
	 * getNextStartedActivity removes the intent from the shadow's queue, so each start can be
	 * followed only once.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Through the three steps of registering or of a forgotten password; the account's code goes to "mail". */
	static EZVIZConfirmPWD accountSteps(EZVIZInputPhone phone, String account, String mailbox, String user, String password) throws Exception {
		// The captcha image becomes visible only once it has loaded, and only then is there a
		// captcha to peek and type.
		waitFor(() -> phone.findViewById(R.id.devicemanager_image_verify_code_img).getVisibility() == android.view.View.VISIBLE);
		type(phone, R.id.ce_ezviz_inputphone_nember, account);
		// peekCaptcha reads the answer the SDK issued, as a user would read it off the image.
		type(phone, R.id.ce_ezviz_inputphone_verify, Shipin7NetSDK.getInstace().peekCaptcha());
		phone.findViewById(R.id.btn_ezviz_inputphone_get_code).performClick();
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		EZVIZInputCode code = next(phone, EZVIZInputCode.class);
		// Picks a code that always differs from the mailed one: if the mailed code is "000000" it
		// types "111111", otherwise "000000". This guarantees the wrong-code dialog appears.
		type(code, R.id.ezviz_inputcode_code, "000000".equals(Shipin7NetSDK.getInstace().peekMailedCode(mailbox)) ? "111111" : "000000");
		code.findViewById(R.id.ezviz_inputcode_next).performClick();
		waitFor(() -> dialogSays("Wrong verification code"));
		// The second try uses the real code, read from the mailbox parameter. That parameter is
		// separate from the account, so the reset flow can pass a user name as both.
		type(code, R.id.ezviz_inputcode_code, Shipin7NetSDK.getInstace().peekMailedCode(mailbox));
		code.findViewById(R.id.ezviz_inputcode_next).performClick();
		waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
		EZVIZConfirmPWD confirmPassword = next(code, EZVIZConfirmPWD.class);
		// A null user leaves the user-name field untouched, which the forgotten-password run below
		// relies on.
		if (user != null)
			type(confirmPassword, R.id.ezviz_confirm_user, user);
		type(confirmPassword, R.id.ezviz_confirm_password, password);
		type(confirmPassword, R.id.ezviz_confirm_password_again, password);
		// The outcome of the final click is not awaited here; callers wait on isFinishing or on a
		// dialog.
		confirmPassword.findViewById(R.id.ezviz_confirm_button).performClick();
		return confirmPassword;
	}

	/**
	 * Returns whether EzvizManager reached EZVIZ_LOGIN once the attempt settled.
	 */
	static boolean login(RootActivity root, String user, String password) throws Exception {
		type(root, R.id.ezviz_login_user, user);
		type(root, R.id.ezviz_login_password, password);
		// The dialog shown before the click is kept so that an older dialog cannot end the wait;
		// only the login layout hiding or a new dialog counts.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		root.findViewById(R.id.ezviz_login_button).performClick();
		waitFor(() -> root.findViewById(R.id.ezviz_login_layout).getVisibility() == android.view.View.GONE
				|| ShadowAlertDialog.getLatestAlertDialog() != before);
		return EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN;
	}

	@Test
	public void registerLogInAddListDeleteChangeAndResetThePassword() throws Exception {
		// The controller is kept so the root can later be stopped and restarted to show the page
		// afresh.
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		root.findViewById(R.id.page_cloud).performClick();

		// J31: register by e-mail; a taken user name is refused
		root.findViewById(R.id.ezviz_register_button).performClick();
		// When registering, the account and the mailbox are the same e-mail address.
		EZVIZConfirmPWD done = accountSteps(next(root, EZVIZInputPhone.class), "ann@example.com", "ann@example.com", "ann", "Secret99");
		waitFor(() -> done.isFinishing());
		root.findViewById(R.id.ezviz_register_button).performClick();
		// A second registration reuses the name "ann" under another address, so its final step
		// must be refused.
		accountSteps(next(root, EZVIZInputPhone.class), "bob@example.com", "bob@example.com", "ann", "Other123");
		waitFor(() -> dialogSays("The user name is taken"));

		// J26: a wrong password is refused and the state stays logged out; the right one logs in
		assertTrue(!login(root, "ann", "wrong"));
		assertTrue(dialogSays("Wrong account or password"));
		assertTrue(login(root, "ann", "Secret99"));
		// A successful login turns on the saved auto-login that the last section depends on.
		assertTrue(SystemConfig.getInstance().isSp7AccountAutoLogin());

		// J28: add a device by its serial and verify code; a wrong code is refused
		String serial = "DS-7608NI-K10820170101CCRR000000001";
		// The serial arrives as the "EZVIZ" extra. The info layout appears only after the SDK has
		// looked the serial up, and the shown name must be the one the SDK holds for it.
		EZVIZAddDeviceActivity add = Robolectric.buildActivity(EZVIZAddDeviceActivity.class,
				new Intent().putExtra("EZVIZ", serial)).setup().get();
		waitFor(() -> add.findViewById(R.id.ezviz_device_info_layout).getVisibility() == android.view.View.VISIBLE);
		assertEquals("NVR-Front", ((TextView) add.findViewById(R.id.ezviz_device_name)).getText().toString());
		add.findViewById(R.id.ezviz_add_button).performClick();
		// The code dialog's view is an EditText. "XXXXXX" is refused, then "ABCDEF" is accepted
		// and the add screen finishes.
		AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(codeDialog).getView()).setText("XXXXXX");
		confirm();
		waitFor(() -> dialogSays("Wrong verify code"));
		add.findViewById(R.id.ezviz_add_button).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("ABCDEF");
		confirm();
		waitFor(() -> add.isFinishing());

		// J27: the page lists it; tap shows its details; long press deletes it
		root = controller.pause().stop().restart().start().resume().get();
		ListView list = (ListView) root.findViewById(R.id.lv_ezviz_devicelist_list);
		assertEquals(1, list.getAdapter().getCount());
		// Builds row 0 through the adapter to read its channel text.
		TextView channels = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_ez_list_item_channelNo);
		assertEquals("Channels: 8", channels.getText().toString());
		list.performItemClick(null, 0, 0);
		EZVIZDeviceInfoActivity info = next(root, EZVIZDeviceInfoActivity.class);
		assertEquals("8", ((TextView) info.findViewById(R.id.ezviz_info_channels)).getText().toString());
		// Calls the long-click listener directly and confirms the delete. The wait then needs the
		// row gone from the list and no device left in the SDK.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		// Holds the root that is on screen now, because root is reassigned further down.
		RootActivity shown = root;
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(Shipin7NetSDK.getInstace().getDeviceList().isEmpty());

		// J30: change the password from the account screen; the old one must match
		shown.findViewById(R.id.ll_ezviz_devicelist_accountmgr).performClick();
		EZVIZAccountMgrActivity account = next(shown, EZVIZAccountMgrActivity.class);
		account.findViewById(R.id.ezviz_change_password).performClick();
		EZVIZChangePWDActivity change = next(account, EZVIZChangePWDActivity.class);
		type(change, R.id.ezviz_old_password, "nope");
		type(change, R.id.ezviz_new_password, "Newer123");
		type(change, R.id.ezviz_confirm_password, "Newer123");
		change.findViewById(R.id.ezviz_change_confirm).performClick();
		// The old password "nope" does not match, so the first confirm is refused with the same
		// message as a failed login.
		waitFor(() -> dialogSays("Wrong account or password"));
		// Only the old password is retyped; both new-password fields still hold "Newer123".
		type(change, R.id.ezviz_old_password, "Secret99");
		change.findViewById(R.id.ezviz_change_confirm).performClick();
		waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
		// Logging out and restarting the root brings back the login form, where only the new
		// password works.
		account.findViewById(R.id.ezviz_logout).performClick();
		root = controller.pause().stop().restart().start().resume().get();
		assertTrue(!login(root, "ann", "Secret99"));
		assertTrue(login(root, "ann", "Newer123"));
		EzvizManager.getInstance().reset(true);

		// J32: a forgotten password is reset through the mailed code
		root.findViewById(R.id.ezviz_forget_button).performClick();
		// For a reset, the account and the mailbox are both the user name "ann". The null user
		// skips the user-name field, and the new password is "Reset456".
		EZVIZConfirmPWD reset = accountSteps(next(root, EZVIZInputPhone.class), "ann", "ann", null, "Reset456");
		waitFor(() -> reset.isFinishing());
		assertTrue(!login(root, "ann", "Newer123"));
		assertTrue(login(root, "ann", "Reset456"));

		// J26: the next start logs the saved account in by itself
		EzvizManager.getInstance().reset(false);
		// Writes the app's own version code as the saved one and clears loadingStarted before
		// StartTest.launch. The wait then requires the saved account to reach EZVIZ_LOGIN with no
		// login click.
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		CustomApplication.getInstance().getAccountManager().loadingStarted = false;
		StartTest.launch(null);
		waitFor(() -> EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN);
	}
}
