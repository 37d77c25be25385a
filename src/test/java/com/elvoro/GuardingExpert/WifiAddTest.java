/*
 * Robolectric tests for adding a camera over Wi-Fi and for the Wi-Fi test screen. Each test builds
 * its activity with setup() and drives it through view ids, clicks and the latest toast. The add
 * test types a serial that is refused, then one that is accepted. It then hands the intent the
 * serial screen started to a new LocalDeviceInfoActivity and finishes the add with
 * LocalDevicesTest's fill, stored and waitFor helpers. The two MainActivity tests idle the main
 * looper by hand, so work the screen posted has run before its views are read.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.stored;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.devices.wifi.WiFiDeviceSerialActivity;
import com.hikvision.wifi.test.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J12, J13: adding a device by Wi-Fi, and the Wi-Fi one-step test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAddTest {
	@Test
	public void wifiAddRefusesABadSerialAndAddsTheDeviceThatComesUp() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// they are filled.
		WiFiDeviceSerialActivity wifi = Robolectric.buildActivity(WiFiDeviceSerialActivity.class).setup().get();
		((EditText) wifi.findViewById(R.id.wifi_serial_edit)).setText("00000000");
		((EditText) wifi.findViewById(R.id.wifi_ssid_edit)).setText("Office");
		// The serial 00000000 must be refused with a toast; the nine-digit 000000002 typed next is
		// the one expected to go through.
		wifi.findViewById(R.id.wifi_start_button).performClick();
		assertEquals("Invalid serial number", ShadowToast.getTextOfLatestToast());

		((EditText) wifi.findViewById(R.id.wifi_serial_edit)).setText("000000002");
		wifi.findViewById(R.id.wifi_start_button).performClick();
		// Either a started activity or the serial screen finishing ends the wait; the next lines
		// then read the started intent.
		waitFor(() -> shadowOf(wifi).getNextStartedActivity() != null || wifi.isFinishing());
		LocalDeviceInfoActivity add = Robolectric.buildActivity(LocalDeviceInfoActivity.class,
				shadowOf(wifi).peekNextStartedActivity()).setup().get();
		assertEquals("127.0.0.2", ((EditText) add.findViewById(R.id.device_address_edit)).getText().toString());
		// The add goes on through the shared form helper; it counts as done only once the stored
		// entry exists and reports itself online.
		LocalDevicesTest.fill(add, "Wi-Fi camera", "127.0.0.2", "hik12345");
		waitFor(() -> stored("Wi-Fi camera") != null && stored("Wi-Fi camera").isOnline());
	}

	@Test
	public void wifiTestScreenShowsAFoundDevice() throws Exception {
		MainActivity test = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the main looper by one second of simulated time, so work posted while the
		// screen started has run before the SSID is typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((EditText) test.findViewById(R.id.ap_ssid)).setText("SJ-Office12345");
		test.findViewById(R.id.connect_button).performClick();
		// Runs what the click posted to the main looper; device_content is read right after, with
		// no further wait.
		shadowOf(Looper.getMainLooper()).idle();
		String shown = ((TextView) test.findViewById(R.id.device_content)).getText().toString();
		// The shown text is the failure message, so a mismatch prints what the screen showed; only
		// the start of the text is fixed.
		assertTrue(shown, shown.startsWith("find device:\nDS-2CD2020F-I20170303CCRR000000003 127.0.0.3:8000"));
		// No toast may have appeared during this test, neither at startup nor during the search.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiTestScreenRefusesAWaitTimeThatIsNoNumberAndKeepsTheTypedSsid() {
		MainActivity test = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) test.findViewById(R.id.ap_ssid)).setText("SJ-Office12345");
		((EditText) test.findViewById(R.id.wait_time)).setText("");
		test.findViewById(R.id.connect_button).performClick();
		assertEquals("wait time and count must be numbers", ShadowToast.getTextOfLatestToast());
		// The SSID typed before the refused click must still be in its field.
		assertEquals("SJ-Office12345", ((EditText) test.findViewById(R.id.ap_ssid)).getText().toString());
	}
}
