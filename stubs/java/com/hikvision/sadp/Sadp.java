/*
 * Stand-in for the LAN search library (SADP). A search sends a request at its start and, once an
 * auto-request interval is set, again at each interval; every device of the simulated device
 * table (com.hikvision.netsdk.SimulatedDevices) answers each request through the callback, a
 * moment later and from another thread, as on a network. Activation and network changes act on
 * that table. Errors: 2001 no such device, 2002 wrong password,
 * 2003 not activated, 2004 already activated, 2005 not started.
 */
package com.hikvision.sadp;

import com.hikvision.netsdk.SimulatedDevices;

public class Sadp {
	public static final int SADP_DEVICE_NOT_FOUND = 2001;
	public static final int SADP_PASSWORD_ERROR = 2002;
	public static final int SADP_NOT_ACTIVATED = 2003;
	public static final int SADP_ALREADY_ACTIVATED = 2004;
	public static final int SADP_NOT_START = 2005;

	private static final Sadp instance = new Sadp();
	/** How long the devices take to answer a request. */
	private static final long ANSWER_MILLIS = 200;
	private DeviceFindCallBack callback;
	private int interval;
	private int lastError;

	public static Sadp getInstance() {
		return instance;
	}

	public synchronized int SADP_GetLastError() {
		return lastError;
	}

	private int fail(int error) {
		lastError = error;
		return 0;
	}

	/** Starts the search; each request is answered from another thread, as the library does. */
	public synchronized boolean SADP_Start_V30(final DeviceFindCallBack callback) {
		this.callback = callback;
		interval = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					do {
						Thread.sleep(ANSWER_MILLIS);
						for (SimulatedDevices.Device d : SimulatedDevices.all())
							report(d, 1);
					} while (nextRequest(callback));
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		return true;
	}

	/** Waits for the search's next request; false once it is stopped or another has started. */
	private synchronized boolean nextRequest(DeviceFindCallBack search) throws InterruptedException {
		long due = 0;
		while (callback == search) {
			long now = System.currentTimeMillis();
			if (due == 0 && interval > 0)
				due = now + interval * 1000L;
			if (due != 0 && now >= due)
				return true;
			wait(due == 0 ? 0 : due - now);
		}
		return false;
	}

	public synchronized boolean SADP_SetAutoRequestInterval(int seconds) {
		if (callback == null)
			fail(SADP_NOT_START);
		interval = seconds;
		notifyAll();
		return callback != null;
	}

	public synchronized boolean SADP_Stop() {
		callback = null;
		notifyAll();
		return true;
	}

	public synchronized int SADP_ActivateDevice(String serial, String password) {
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.serial.equals(serial)) {
				if (d.activated)
					return fail(SADP_ALREADY_ACTIVATED);
				d.activated = true;
				d.password = password;
				report(d, 2);
				return 1;
			}
		}
		return fail(SADP_DEVICE_NOT_FOUND);
	}

	public synchronized int SADP_ModifyDeviceNetParam(String mac, String password, SADP_DEV_NET_PARAM param) {
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.mac.equals(mac)) {
				if (!d.activated)
					return fail(SADP_NOT_ACTIVATED);
				if (!d.password.equals(password))
					return fail(SADP_PASSWORD_ERROR);
				d.address = text(param.szIPv4Address);
				d.mask = text(param.szIPv4SubnetMask);
				d.gateway = text(param.szIPv4Gateway);
				d.port = param.wPort & 0xFFFF;
				report(d, 2);
				return 1;
			}
		}
		return fail(SADP_DEVICE_NOT_FOUND);
	}

	private static String text(byte[] bytes) {
		int length = 0;
		while (length < bytes.length && bytes[length] != 0)
			length++;
		return new String(bytes, 0, length);
	}

	private static void copy(String text, byte[] to) {
		byte[] bytes = text.getBytes();
		System.arraycopy(bytes, 0, to, 0, Math.min(bytes.length, to.length));
	}

	private void report(SimulatedDevices.Device d, int result) {
		DeviceFindCallBack target;
		synchronized (this) {
			target = callback;
		}
		if (target == null)
			return;
		SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
		copy(d.serial, info.szSerialNO);
		copy(d.mac, info.szMAC);
		copy(d.address, info.szIPv4Address);
		copy(d.mask, info.szIPv4SubnetMask);
		copy(d.gateway, info.szIPv4Gateway);
		copy(d.model, info.szDevDesc);
		copy("V" + d.firmware, info.szDeviceSoftwareVersion);
		info.iResult = result;
		info.dwPort = d.port;
		info.wHttpPort = 80;
		info.byActivated = (byte) (d.activated ? 0 : 1);
		target.fDeviceFindCallBack(info);
	}
}
