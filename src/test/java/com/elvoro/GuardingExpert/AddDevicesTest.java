/*
 * Robolectric tests that add devices on the simulated device SDK. One scans a QR code picture
 * built in the test; the other finds devices by the LAN search and edits one. qrPicture and chunk
 * write a minimal greyscale PNG by hand, so the capture screen has a real picture to decode.
 * Helpers from LocalDevicesTest wait for conditions, confirm dialogs and read stored devices. The
 * LAN test changes the simulated table, so the @After hook reloads it after every test.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LocalDevicesTest.confirm;
import static com.elvoro.GuardingExpert.LocalDevicesTest.dialogSays;
import static com.elvoro.GuardingExpert.LocalDevicesTest.stored;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.control.devices.CaptureActivity;
import com.elvoro.GuardingExpert.ui.control.devices.ScanResultActivity;
import com.elvoro.GuardingExpert.ui.control.devices.sadp.SADPDeviceInfoActivity;
import com.elvoro.GuardingExpert.ui.control.devices.sadp.SADPDeviceListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * J10, J11: adding devices from a QR code and from the LAN search, on the simulated devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDevicesTest {
	/** A grey-scale PNG of the QR code for the text, 4 pixels a module, as the camera would see it. */
	static File qrPicture(String text) throws Exception {
		// Sizes of 0 let the writer use one matrix cell per module.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
		// A matrix 29 cells wide gives (29 + 8) * 4 = 148 pixels a side.
		int scale = 4, border = 4, size = (matrix.getWidth() + 2 * border) * scale;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// DeflaterOutputStream's default output is a zlib stream, the form that IDAT data takes.
		try (OutputStream out = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				// Each PNG scanline starts with filter type 0, meaning no filter, followed by one
				// byte per pixel.
				out.write(0);
				for (int x = 0; x < size; x++) {
					int mx = x / scale - border, my = y / scale - border;
					// Pixels in the 4-module border outside the matrix stay light.
					boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
					// In 8-bit greyscale, 0 is black and 255 is white.
					out.write(dark ? 0 : 255);
				}
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			// The fixed eight-byte PNG signature.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			// IHDR holds the width and height, bit depth 8 and colour type 0 (greyscale), then
			// compression, filter and interlace methods, all 0.
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 0)
					.put((byte) 0).put((byte) 0).put((byte) 0).array());
			chunk(out, "IDAT", raw.toByteArray());
			// An empty IEND chunk closes the file.
			chunk(out, "IEND", new byte[0]);
		}
		return file;
	}

	private static void chunk(OutputStream out, String type, byte[] data) throws Exception {
		// The CRC covers the type and the data but not the length, as PNG requires.
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		// ByteBuffer writes big-endian, the byte order PNG uses for the length and the CRC.
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes());
		out.write(data);
		// The cast keeps the CRC's low 32 bits, which is the whole value.
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** The LAN search test changes a simulated device: the next test starts from the table. */
	@After
	public void resetDeviceTable() {
		SimulatedDevices.reload();
	}

	@Test
	public void qrCodeWithTwoDevicesAddsTheTickedOnes() throws Exception {
		// Two comma-separated device records, one per line, so the result list should show two
		// rows.
		File picture = qrPicture("Front,0,,127.0.0.1,8000,admin,abc12345\nBack,0,,127.0.0.2,8000,admin,hik12345");
		System.setProperty("guardingexpert.qr.picture", picture.getPath());
		// Any media gets a 150 ms duration, so a sound the scanner plays can finish under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(150, 0));
		Intent scan = new Intent().putExtra("scan_device_qrcode_type", "scan_device_info");
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Robolectric creates no real surface, so the surface callback is called by hand to begin
		// the scan.
		capture.surfaceCreated(preview.getHolder());
		// Runs the main thread's posted work, so the scan can finish and start the results screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent results = shadowOf(capture).getNextStartedActivity();
		ScanResultActivity list = Robolectric.buildActivity(ScanResultActivity.class, results).setup().get();
		ListView items = (ListView) list.findViewById(R.id.scan_result_list);
		assertEquals(2, items.getAdapter().getCount());

		list.findViewById(R.id.ll_scan_result_add).performClick();
		// Adding with nothing ticked only shows the prompt.
		assertEquals("Select at least one device", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++)
			items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
		list.findViewById(R.id.ll_scan_result_add).performClick();
		waitFor(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(stored("Front").isOnline());
		assertTrue(stored("Back").isOnline());
		assertEquals(6, stored("Back").getChannels().size());
	}

	@Test
	public void lanSearchListsTheDevicesAndSavesANewAddressWithTheAdminPassword() throws Exception {
		CustomApplication.getInstance().getAccountManager().loadingStarted = true;
		SADPDeviceListActivity search = Robolectric.buildActivity(SADPDeviceListActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.sadp_device_listview);
		// The search finds three devices from the simulated table.
		waitFor(() -> list.getAdapter().getCount() == 3);
		TextView ip = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.devicemanager_device_ip);
		assertEquals("127.0.0.1", ip.getText().toString());

		list.performItemClick(null, 0, 0);
		SADPDeviceInfoActivity info = Robolectric.buildActivity(SADPDeviceInfoActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		// The first press of the right button switches to editing and turns its label to Save.
		info.rightButton.performClick();
		assertEquals("Save", info.rightButton.getText().toString());
		EditText port = (EditText) info.findViewById(R.id.sadp_deviceedit_port_editview);
		port.setText("1500");
		info.rightButton.performClick();
		// A port under 2000 is refused before any password is asked for.
		assertEquals("The port must be 2000 to 65535", ShadowToast.getTextOfLatestToast());
		port.setText("8000");
		((EditText) info.findViewById(R.id.sadp_deviceedit_ipaddress_editview)).setText("127.0.0.9");
		info.rightButton.performClick();
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(password).getView();
		input.setText("wrong");
		confirm();
		waitFor(() -> "Modification failed".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the simulated device's address unchanged.
		assertEquals("127.0.0.1", SimulatedDevices.all().get(0).address);

		info.rightButton.performClick();
		input.setText("abc12345");
		confirm();
		waitFor(() -> "Modified".equals(ShadowToast.getTextOfLatestToast()));
		// The change reaches the simulated table, which resetDeviceTable reloads after the test.
		assertEquals("127.0.0.9", SimulatedDevices.all().get(0).address);
	}
}
