/*
 * With a lock password saved, LoadingActivity must show a password prompt and hold back the main
 * screen until the right password is entered. The test tries an empty entry, then a wrong one,
 * checking that the prompt stays and nothing starts even after a real delay. The right password
 * then closes the prompt and starts RootActivity.
 */
package com.elvoro.GuardingExpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.ui.control.loading.LoadingActivity;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: with a lock password saved, the start asks for it before loading.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {
	@Test
	public void wrongOrEmptyPasswordIsRefusedAndTheRightOneGoesOn() throws Exception {
		// The app's own version code is stored as the current one before launch, the same
		// preparation MessagesTest makes before starting through LoadingActivity.
		SystemConfig.getInstance().setCurrentVersionCode(CustomApplication.getInstance().getVersionCode());
		SystemConfig.getInstance().setPassword("1234");
		LoadingActivity loading = StartTest.launch(null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		EditText input = (EditText) prompt.findViewById(R.id.prompt_password);

		// Confirming with nothing typed gives the same wrong-password toast as a wrong entry.
		prompt.findViewById(R.id.prompt_confirm).performClick();
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		input.setText("4321");
		prompt.findViewById(R.id.prompt_confirm).performClick();
		assertTrue(prompt.isShowing());
		// 2.5 s of real time and a main-looper idle rule out a delayed start slipping past the
		// prompt.
		Thread.sleep(2500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull("nothing loads behind the prompt", shadowOf(loading).getNextStartedActivity());

		input.setText("1234");
		prompt.findViewById(R.id.prompt_confirm).performClick();
		// The right password closes the prompt, and the next activity started is the main screen.
		assertFalse(prompt.isShowing());
		assertEquals(RootActivity.class.getName(), StartTest.waitForNext(loading).getComponent().getClassName());
	}
}
