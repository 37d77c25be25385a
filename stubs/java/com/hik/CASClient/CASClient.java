/*
 * Stand-in for the cloud stream client library (CASClient): only the members the app calls. The
 * cloud relay is in this process: a request is checked by the cloud account stand-in
 * (Shipin7NetSDK.checkStream: session, the account's device, an issued token) and against the
 * device's address in the simulated device table; then the device's stream (HCNetSDK.Stream:
 * a header, then a frame every 40 ms) reaches the session's callback. PTZ is not relayed.
 */
package com.hik.CASClient;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.RealPlayCallBack;
import com.hikvision.netsdk.SimulatedDevices;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class CASClient {
	private static boolean logPrint;

	public static void setLogPrint(boolean print, boolean toFile) {
		logPrint = print;
	}

	public static final int ERROR_NO_SERVER = 2;
	public static final int ERROR_SESSION = 3;
	public static final int ERROR_DEVICE = 4;
	public static final int ERROR_CHANNEL = 5;
	public static final int ERROR_TIME = 6;
	public static final int ERROR_NOT_SUPPORTED = 7;
	private static final CASClient instance = new CASClient();
	private final HashMap<Integer, CASClientCallback> sessions = new HashMap<Integer, CASClientCallback>();
	private final HashMap<Integer, HCNetSDK.Stream> streams = new HashMap<Integer, HCNetSDK.Stream>();
	private int nextSession = 1;
	private int lastError;

	public static CASClient getInstance() {
		return instance;
	}

	public synchronized int getLastError() {
		return lastError;
	}

	private boolean fail(int error) {
		lastError = error;
		return false;
	}

	public synchronized int createSession(CASClientCallback callback) {
		sessions.put(nextSession, callback);
		return nextSession++;
	}

	public synchronized boolean destroySession(int session) {
		stop(session);
		return sessions.remove(session) != null || fail(ERROR_SESSION);
	}

	/** The stream the request asks for, not yet sending; null when refused (lastError says why). */
	private HCNetSDK.Stream open(final int session, ST_STREAM_INFO info) {
		final CASClientCallback callback = sessions.get(session);
		if (callback == null || streams.containsKey(session)) {
			fail(ERROR_SESSION);
			return null;
		}
		int error = Shipin7NetSDK.getInstace().checkStream(info.szClientSession, info.szDevSerial, info.szOperationCode);
		if (error != 0) {
			fail(error);
			return null;
		}
		SimulatedDevices.Device device = SimulatedDevices.find(info.szDevIP, info.iDevCmdPort);
		if (device == null || !device.serial.equals(info.szDevSerial)) {
			fail(ERROR_DEVICE);
			return null;
		}
		if (info.iChannel < 1 || info.iChannel > device.analog + device.ip) {
			fail(ERROR_CHANNEL);
			return null;
		}
		final int channel = info.iChannel;
		HCNetSDK.Stream stream = new HCNetSDK.Stream(device, channel, info.iStreamType != 0);
		stream.live = new RealPlayCallBack() {
			@Override
			public void fRealDataCallBack(int handle, int dataType, byte[] data, int length) {
				callback.onDataCallBack(session, channel, dataType, data, length);
			}
		};
		return stream;
	}

	private boolean send(int session, HCNetSDK.Stream stream) {
		if (stream == null)
			return false;
		streams.put(session, stream);
		new Thread(stream).start();
		return true;
	}

	/** Live view of the channel; type is the transport (1, the relay). */
	public synchronized boolean start(int session, ST_STREAM_INFO info, int type) {
		return send(session, open(session, info));
	}

	public synchronized boolean stop(int session) {
		HCNetSDK.Stream stream = streams.remove(session);
		if (stream == null)
			return fail(ERROR_SESSION);
		stream.running = false;
		return true;
	}

	/** Playback of the channel from start to end (yyyyMMddTHHmmssZ, local time). */
	public synchronized boolean playbackStart(int session, ST_STREAM_INFO info, String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.getDefault());
		HCNetSDK.Stream stream = open(session, info);
		if (stream == null)
			return false;
		try {
			stream.position = format.parse(start).getTime();
			stream.end = format.parse(end).getTime();
			stream.records = HCNetSDK.recordSpans(stream.device, stream.position, stream.end);
		} catch (ParseException e) {
			return fail(ERROR_TIME);
		}
		return stream.position < stream.end ? send(session, stream) : fail(ERROR_TIME);
	}

	public synchronized boolean playbackStop(int session) {
		return stop(session);
	}

	private boolean pause(int session, boolean paused) {
		HCNetSDK.Stream stream = streams.get(session);
		if (stream == null)
			return fail(ERROR_SESSION);
		stream.paused = paused;
		return true;
	}

	public synchronized boolean playbackPause(int session) {
		return pause(session, true);
	}

	public synchronized boolean playbackResume(int session) {
		return pause(session, false);
	}

	public synchronized boolean ptzCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz, boolean wait) {
		return fail(ERROR_NOT_SUPPORTED);
	}

	public synchronized boolean ptzPresetCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO device, ST_PTZ_INFO ptz,
			boolean wait) {
		return fail(ERROR_NOT_SUPPORTED);
	}
}
