/*
 * Stand-in for the QR scanner's camera manager. There is no camera: the "frame" is the picture
 * file named by the system property "guardingexpert.qr.picture".
 */
package com.zijunlin.Zxing.Demo.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class CameraManager {
	private static CameraManager cameraManager;
	private File picture;

	public static void init(Context context) {
		if (cameraManager == null)
			cameraManager = new CameraManager();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * The holder is ignored and nothing is drawn on it, unlike ZXing's demo CameraManager, which
	 * opens the camera and shows its preview there.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("guardingexpert.qr.picture", "");
		File file = new File(path);
		if (path.isEmpty() || !file.isFile())
			throw new IOException("no camera picture at '" + path + "'");
		picture = file;
	}

	public synchronized void closeDriver() {
		picture = null;
	}

	/** The picture the "camera" sees, or null when the driver is closed. */
	public synchronized File getPicture() {
		return picture;
	}
}
