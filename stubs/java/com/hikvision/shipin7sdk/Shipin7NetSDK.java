/*
 * Stand-in for the cloud account service SDK (Shipin7NetSDK): accounts and their devices are kept
 * in memory, a login with an unknown user or a wrong password is refused, and nothing leaves this
 * machine. The cloud knows the devices of the simulated device table (SimulatedDevices); adding
 * one needs its verify code from that table. Captchas and the codes "mailed" to an address are
 * random; only this stand-in can read them back (peekCaptcha, peekMailedCode), as a person reads
 * the picture or the mail.
 */
package com.hikvision.shipin7sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.Settings;

import com.hikvision.netsdk.SimulatedDevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Shipin7NetSDK {
	public static final int ERROR_ACCOUNT_OR_PASSWORD = 101014;
	public static final int ERROR_SESSION = 106002;
	public static final int ERROR_DEVICE_NOT_EXIST = 120002;
	public static final int ERROR_VERIFY_CODE = 120010;
	public static final int ERROR_DEVICE_ADDED = 120017;
	public static final int ERROR_CAPTCHA = 101011;
	public static final int ERROR_CODE = 101012;
	public static final int ERROR_USER_EXISTS = 101013;
	public static final int ERROR_USER_NOT_EXIST = 101015;

	public static final int ERROR_TOKEN = 110001;

	/**
	 * A device as the cloud describes it: its address and ports outside and in its own network,
	 * and the cloud relay (CAS) and RTSP (nat) servers that reach it.
	 */
	public static final class CloudDevice {
		public long id;
		public String serial, name;
		public int channelCount;
		public boolean online;
		public String ip, localIp, casIp, natIp;
		public int cmdPort, streamPort, localCmdPort, localStreamPort, casPort, natPort, natType;
	}

	private static final Shipin7NetSDK instance = new Shipin7NetSDK();
	private final HashMap<String, String> accounts = new HashMap<String, String>();
	private final HashMap<String, String> emails = new HashMap<String, String>();
	private final HashMap<String, String> captchas = new HashMap<String, String>();
	private final HashMap<String, String> mailedCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private String lastCaptcha;
	private final HashMap<String, List<String>> devices = new HashMap<String, List<String>>();
	private String user;
	private int lastError;
	private String server;
	private String sessionId = "";
	private final java.util.HashSet<String> issuedTokens = new java.util.HashSet<String>();

	public static Shipin7NetSDK getInstace() {
		return instance;
	}

	public static String getHarewareCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
	}

	public synchronized void init(String server, String appKey) {
		this.server = server;
	}

	public synchronized int login(String user, String password) {
		if (password == null || !password.equals(accounts.get(user)))
			return ERROR_ACCOUNT_OR_PASSWORD;
		sessionId = UUID.randomUUID().toString();
		this.user = user;
		return 0;
	}

	public synchronized void logout() {
		sessionId = "";
		user = null;
	}

	private static CloudDevice describe(SimulatedDevices.Device d) {
		CloudDevice device = new CloudDevice();
		device.id = SimulatedDevices.all().indexOf(d) + 1;
		device.serial = d.serial;
		device.name = d.name;
		device.channelCount = d.analog + d.ip;
		device.online = true;
		device.ip = device.localIp = d.address;
		device.cmdPort = device.streamPort = device.localCmdPort = device.localStreamPort = d.port;
		device.casIp = device.natIp = android.net.Uri.parse(String.valueOf(getInstace().server)).getHost();
		device.casPort = 6500;
		device.natPort = 554;
		return device;
	}

	private static SimulatedDevices.Device find(String serial) {
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.serial.equals(serial))
				return d;
		}
		return null;
	}

	/** The device with this serial, or null: then lastError says why. */
	public synchronized CloudDevice searchDevice(String serial) {
		SimulatedDevices.Device d = find(serial);
		if (user == null) {
			lastError = ERROR_SESSION;
			return null;
		}
		if (d == null) {
			lastError = ERROR_DEVICE_NOT_EXIST;
			return null;
		}
		return describe(d);
	}

	/** Adds a device to the logged-in account; 0 or the error. */
	public synchronized int addDevice(String serial, String verifyCode) {
		SimulatedDevices.Device d = find(serial);
		if (user == null)
			return ERROR_SESSION;
		if (d == null)
			return ERROR_DEVICE_NOT_EXIST;
		if (!d.verifyCode.equals(verifyCode))
			return ERROR_VERIFY_CODE;
		List<String> own = devices.get(user);
		if (own == null)
			devices.put(user, own = new ArrayList<String>());
		if (own.contains(serial))
			return ERROR_DEVICE_ADDED;
		own.add(serial);
		return 0;
	}

	public synchronized int getLastError() {
		return lastError;
	}

	/** Stream tokens for a logged-in account. */
	public synchronized java.util.List<String> getBatchTokens(int count)
			throws com.hikvision.shipin7sdk.exception.VideoGoNetSDKException {
		if (sessionId.isEmpty())
			throw new com.hikvision.shipin7sdk.exception.VideoGoNetSDKException(ERROR_SESSION);
		java.util.List<String> tokens = new java.util.ArrayList<String>();
		for (int i = 0; i < count; i++)
			tokens.add(UUID.randomUUID().toString());
		issuedTokens.addAll(tokens);
		return tokens;
	}

	/**
	 * The cloud relay's check of a stream request: the session is the logged-in one, the device
	 * is the account's and the token was issued (each serves once). 0 or the error.
	 */
	public synchronized int checkStream(String session, String serial, String token) {
		if (user == null || !sessionId.equals(session))
			return ERROR_SESSION;
		List<String> own = devices.get(user);
		if (own == null || !own.contains(serial))
			return ERROR_DEVICE_NOT_EXIST;
		return issuedTokens.remove(token) ? 0 : ERROR_TOKEN;
	}

	public static final int ERROR_NO_RECORD = 120011;

	/**
	 * The recordings of an account device's channel that meet start-end (millisecond pairs), or
	 * null: then lastError says why.
	 */
	public synchronized List<long[]> searchRecordFile(String serial, int channel, long start, long end) {
		List<String> own = user == null ? null : devices.get(user);
		SimulatedDevices.Device d = find(serial);
		if (own == null || !own.contains(serial) || d == null || channel < 1 || channel > d.analog + d.ip) {
			lastError = user == null ? ERROR_SESSION : ERROR_DEVICE_NOT_EXIST;
			return null;
		}
		List<long[]> files = com.hikvision.netsdk.HCNetSDK.recordSpans(d, start, end);
		if (files.isEmpty()) {
			lastError = ERROR_NO_RECORD;
			return null;
		}
		return files;
	}

	/** The servers of the cloud (all of them the configured server here), or null logged out. */
	public synchronized com.hikvision.shipin7sdk.bean.ServerInfo getServerInfo() {
		if (user == null) {
			lastError = ERROR_SESSION;
			return null;
		}
		return new com.hikvision.shipin7sdk.bean.ServerInfo(server, android.net.Uri.parse(String.valueOf(server)).getHost());
	}

	public static String getSessionId() {
		Shipin7NetSDK sdk = getInstace();
		synchronized (sdk) {
			return sdk.sessionId;
		}
	}

	private String code(int digits) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++)
			code.append(random.nextInt(10));
		return code.toString();
	}

	/** A new captcha for the token, drawn as a picture. */
	public synchronized Bitmap getCaptchaImage(String token) {
		String code = code(4);
		captchas.put(token, code);
		lastCaptcha = code;
		Bitmap bitmap = Bitmap.createBitmap(80, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(24);
		canvas.drawText(code, 8, 26, paint);
		return bitmap;
	}

	/** The captcha issued last. */
	public synchronized String peekCaptcha() {
		return lastCaptcha;
	}

	public synchronized String peekMailedCode(String address) {
		return mailedCodes.get(address);
	}

	private boolean captchaMatches(String token, String captcha) {
		String expected = captchas.remove(token);
		return expected != null && expected.equals(captcha);
	}

	/** Mails a code to the address after a right captcha; 0 or the error. */
	public synchronized int sendCode(String address, String captchaToken, String captcha) {
		if (!captchaMatches(captchaToken, captcha))
			return ERROR_CAPTCHA;
		mailedCodes.put(address, code(6));
		return 0;
	}

	public synchronized int checkCode(String address, String code) {
		return code != null && code.equals(mailedCodes.get(address)) ? 0 : ERROR_CODE;
	}

	public synchronized int checkUser(String user) {
		return accounts.containsKey(user) || emails.containsValue(user) ? ERROR_USER_EXISTS : 0;
	}

	/** A new account for a mailed code; 0 or the error. */
	public synchronized int register(String user, String password, String email, String code) {
		if (checkCode(email, code) != 0)
			return ERROR_CODE;
		if (checkUser(user) != 0)
			return ERROR_USER_EXISTS;
		accounts.put(user, password);
		emails.put(user, email);
		mailedCodes.remove(email);
		return 0;
	}

	private String userOf(String account) {
		if (accounts.containsKey(account))
			return account;
		for (Map.Entry<String, String> entry : emails.entrySet()) {
			if (entry.getValue().equals(account))
				return entry.getKey();
		}
		return null;
	}

	/** Mails a reset code to the account's address; the address, or null (lastError says why). */
	public synchronized String retrievePassword(String account, String captchaToken, String captcha) {
		String user = userOf(account);
		if (user == null) {
			lastError = ERROR_USER_NOT_EXIST;
			return null;
		}
		if (!captchaMatches(captchaToken, captcha)) {
			lastError = ERROR_CAPTCHA;
			return null;
		}
		mailedCodes.put(account, code(6));
		return emails.get(user);
	}

	public synchronized int resetPassword(String account, String password, String code) {
		String user = userOf(account);
		if (user == null)
			return ERROR_USER_NOT_EXIST;
		if (checkCode(account, code) != 0)
			return ERROR_CODE;
		accounts.put(user, password);
		mailedCodes.remove(account);
		return 0;
	}

	public synchronized int changePassword(String oldPassword, String newPassword) {
		if (user == null)
			return ERROR_SESSION;
		if (!accounts.get(user).equals(oldPassword))
			return ERROR_ACCOUNT_OR_PASSWORD;
		accounts.put(user, newPassword);
		return 0;
	}

	public synchronized String getUser() {
		return user;
	}

	/** The logged-in account's devices, or null without a session. */
	public synchronized List<CloudDevice> getDeviceList() {
		if (user == null) {
			lastError = ERROR_SESSION;
			return null;
		}
		List<CloudDevice> list = new ArrayList<CloudDevice>();
		List<String> own = devices.get(user);
		for (String serial : own == null ? new ArrayList<String>() : own) {
			SimulatedDevices.Device d = find(serial);
			if (d != null)
				list.add(describe(d));
		}
		return list;
	}

	public synchronized int deleteDevice(String serial) {
		if (user == null)
			return ERROR_SESSION;
		List<String> own = devices.get(user);
		return own != null && own.remove(serial) ? 0 : ERROR_DEVICE_NOT_EXIST;
	}
}
