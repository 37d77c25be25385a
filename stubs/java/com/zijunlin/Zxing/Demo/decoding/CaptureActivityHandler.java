/*
 * Stand-in for the QR scanner's decode handler: it decodes the camera stand-in's picture with
 * zxing and hands the result to CaptureActivity.handleDecode on the main thread.
 */
package com.zijunlin.Zxing.Demo.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.elvoro.GuardingExpert.ui.control.devices.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.zijunlin.Zxing.Demo.camera.CameraManager;

import java.io.File;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
	private final CaptureActivity activity;
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		post(new Runnable() {
			@Override
			public void run() {
				decode();
			}
		});
	}

	/**
	 * This runs once, when the constructor posts it, and reads only QR codes, so the formats and
	 * character set given are ignored. ZXing's demo handler keeps requesting preview frames and
	 * decodes again after each failure, but here a picture without a code is never decoded again.
	 */
	private void decode() {
		File picture = CameraManager.get().getPicture();
		if (!running || picture == null)
			return;
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			activity.handleDecode(result);
		} catch (NotFoundException | ChecksumException | FormatException e) {
			// no QR code in this frame: the user tries again
		}
	}

	public void quit() {
		running = false;
		removeCallbacksAndMessages(null);
	}
}
