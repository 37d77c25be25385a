/*
 * Stand-in for the device SDK (HCNetSDK). Logins, activation and configuration reads answer
 * from the simulated device table (SimulatedDevices) and the caller's input; error codes are the
 * SDK's: 1 wrong user or password, 7 cannot connect, 250 not activated, 252 already activated,
 * 47 unknown user id, 23 unsupported command, 91 unknown DDNS name, 4 no such channel, 12 handle
 * not in use. Live view and playback give a handle per request; a thread sends the plain stream
 * (org.MediaPlayer.PlayM4.StreamFormat: a header, then a frame every 40 ms) through the caller's
 * callback until the handle is stopped; playback sends the device's recordings only, skipping
 * the gaps, and ends after the last (exception 32784 through the exception callback). PTZ
 * commands are kept per handle (lastPtz). Voice talk uses G.711 (encoding 1) on every device;
 * the device sends silence every 40 ms and counts what it is sent (Talk.receivedBytes);
 * dropTalks ends a device's talks with exception 32769.
 */
package com.hikvision.netsdk;

import org.MediaPlayer.PlayM4.StreamFormat;

import java.util.HashMap;
import java.util.Map;

public class HCNetSDK {
	public static final int NET_DVR_PASSWORD_ERROR = 1;
	public static final int NET_DVR_CHANNEL_ERROR = 4;
	public static final int NET_DVR_ORDER_ERROR = 12;
	public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
	public static final int NET_DVR_NOSUPPORT = 23;
	public static final int NET_DVR_USERNOTEXIST = 47;
	public static final int NET_DVR_DEVICE_NOT_FOUND = 91;
	public static final int NET_DVR_ERR_NOT_ACTIVATED = 250;
	public static final int NET_DVR_ERR_ALREADY_ACTIVATED = 252;
	public static final int NET_DVR_FILE_SUCCESS = 1000;
	public static final int NET_DVR_FILE_NOFIND = 1001;
	public static final int NET_DVR_NOMOREFILE = 1003;

	/** The device's sizes of a main or sub stream in the ability XML, with their frame rates and bitrates (SDK indexes). */
	private static String sizes(SimulatedDevices.Device d, boolean sub) {
		StringBuilder xml = new StringBuilder();
		for (String size : (sub ? d.subSizes : d.mainSizes).split(",")) {
			String[] indexName = size.split(":");
			xml.append("<VideoResolutionEntry><Index>").append(indexName[0]).append("</Index><Name>").append(indexName[1])
					.append(sub ? "</Name><VideoFrameRate>14,10</VideoFrameRate><VideoBitrate><Range>15,11</Range>"
							: "</Name><VideoFrameRate>17,14,10</VideoFrameRate><VideoBitrate><Range>23,19,15</Range>")
					.append("</VideoBitrate></VideoResolutionEntry>");
		}
		return xml.toString();
	}

	/** The width and height of the stream as the channel encodes it now. */
	synchronized int[] frameSize(SimulatedDevices.Device d, int channel, boolean sub) {
		String index = String.valueOf(compression(d, channel)[sub ? 1 : 0][0]);
		for (String size : (sub ? d.subSizes : d.mainSizes).split(","))
			if (size.startsWith(index + ":")) {
				String[] wh = size.substring(index.length() + 1).split("\\*");
				return new int[] { Integer.parseInt(wh[0]), Integer.parseInt(wh[1]) };
			}
		return sub ? new int[] { 640, 360 } : new int[] { 1280, 720 };
	}
	private static final HCNetSDK instance = new HCNetSDK();
	/** Each channel's encoding, by "serial/channel": main and sub resolution, frame rate, bitrate. */
	private final Map<String, int[][]> compression = new HashMap<String, int[][]>();
	private final Map<Integer, SimulatedDevices.Device> sessions = new HashMap<Integer, SimulatedDevices.Device>();
	private int nextUserId = 0;
	private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
	private int nextHandle = 0;
	private final Map<Integer, java.util.LinkedList<long[]>> finds = new HashMap<Integer, java.util.LinkedList<long[]>>();
	private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>();
	private ExceptionCallBack exceptionCallBack;

	public static HCNetSDK getInstance() {
		return instance;
	}

	private boolean fail(int error) {
		lastError.set(error);
		return false;
	}

	private int loginFailed(int error) {
		lastError.set(error);
		return -1;
	}

	public int NET_DVR_GetLastError() {
		Integer e = lastError.get();
		return e == null ? 0 : e;
	}

	public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
			NET_DVR_DEVICEINFO_V30 info) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		if (d == null)
			return loginFailed(NET_DVR_NETWORK_FAIL_CONNECT);
		if (!d.activated)
			return loginFailed(NET_DVR_ERR_NOT_ACTIVATED);
		if (!d.user.equals(user) || !d.password.equals(password))
			return loginFailed(NET_DVR_PASSWORD_ERROR);
		byte[] serial = d.serial.getBytes();
		System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
		info.byChanNum = d.analog;
		info.byStartChan = 1;
		info.byIPChanNum = d.ip % 256;
		info.byHighDChanNum = d.ip / 256;
		info.byStartDChan = 33;
		info.byStartDTalkChan = 1;
		info.byZeroChanNum = d.zero;
		int userId = nextUserId++;
		sessions.put(userId, d);
		return userId;
	}

	public synchronized boolean NET_DVR_Logout_V30(int userId) {
		return sessions.remove(userId) != null || fail(NET_DVR_USERNOTEXIST);
	}

	public synchronized boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG cfg) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		if (d == null)
			return fail(NET_DVR_NETWORK_FAIL_CONNECT);
		if (d.activated)
			return fail(NET_DVR_ERR_ALREADY_ACTIVATED);
		d.password = new String(cfg.sPassword).trim();
		d.activated = true;
		return true;
	}

	public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG out) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return fail(NET_DVR_USERNOTEXIST);
		if (command == 1062 && out instanceof NET_DVR_IPPARACFG_V40) {
			NET_DVR_IPPARACFG_V40 cfg = (NET_DVR_IPPARACFG_V40) out;
			for (int i = 0; i < d.analog && i < 64; i++)
				cfg.byAnalogChanEnable[i] = 1;
			for (int i = 0; i < 64; i++)
				cfg.struIPChanInfo[i].byEnable = channel * 64 + i < d.ip ? 1 : 0;
			return true;
		}
		if (command == 1002 && out instanceof NET_DVR_PICCFG_V30) {
			byte[] name = (d.name + " " + channel).getBytes();
			System.arraycopy(name, 0, ((NET_DVR_PICCFG_V30) out).sChanName, 0, Math.min(name.length, 32));
			return true;
		}
		if (command == 1100 && out instanceof NET_DVR_DEVICECFG_V40) {
			NET_DVR_DEVICECFG_V40 cfg = (NET_DVR_DEVICECFG_V40) out;
			byte[] model = d.model.getBytes();
			System.arraycopy(model, 0, cfg.byDevTypeName, 0, Math.min(model.length, cfg.byDevTypeName.length));
			String[] version = d.firmware.split("\\.");
			cfg.dwSoftwareVersion = Integer.parseInt(version[0]) << 16 | Integer.parseInt(version[1]);
			return true;
		}
		if (command == 1040 && out instanceof NET_DVR_COMPRESSIONCFG_V30 && hasChannel(d, channel)) {
			int[][] c = compression(d, channel);
			NET_DVR_COMPRESSIONCFG_V30 cfg = (NET_DVR_COMPRESSIONCFG_V30) out;
			for (int i = 0; i < 2; i++) {
				NET_DVR_COMPRESSION_INFO_V30 stream = i == 0 ? cfg.struNormHighRecordPara : cfg.struNetPara;
				stream.byResolution = (byte) c[i][0];
				stream.dwVideoFrameRate = c[i][1];
				stream.dwVideoBitrate = c[i][2];
			}
			return true;
		}
		if (command == 1000 && out instanceof NET_DVR_NETCFG_V30) {
			NET_DVR_NETCFG_V30 cfg = (NET_DVR_NETCFG_V30) out;
			byte[] ip = d.address.getBytes();
			System.arraycopy(ip, 0, cfg.struEtherNet[0].struDVRIP.sIpV4, 0, ip.length);
			cfg.wHttpPortNo = 80;
			return true;
		}
		return fail(NET_DVR_NOSUPPORT);
	}

	/**
	 * Any command other than 1041 succeeds here without doing anything, whatever structure is
	 * passed; the real SDK sends the settings to the device.
	 */
	public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG in) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return fail(NET_DVR_USERNOTEXIST);
		if (command == 1041 && in instanceof NET_DVR_COMPRESSIONCFG_V30) {
			if (!hasChannel(d, channel))
				return fail(NET_DVR_CHANNEL_ERROR);
			NET_DVR_COMPRESSIONCFG_V30 cfg = (NET_DVR_COMPRESSIONCFG_V30) in;
			int[][] c = compression(d, channel);
			for (int i = 0; i < 2; i++) {
				NET_DVR_COMPRESSION_INFO_V30 stream = i == 0 ? cfg.struNormHighRecordPara : cfg.struNetPara;
				c[i] = new int[] { stream.byResolution, stream.dwVideoFrameRate, stream.dwVideoBitrate };
			}
		}
		return true;
	}

	private int[][] compression(SimulatedDevices.Device d, int channel) {
		String key = d.serial + "/" + channel;
		if (!compression.containsKey(key))
			compression.put(key, new int[][] { { Integer.parseInt(d.mainSizes.split(":")[0]), 17, 23 },
					{ Integer.parseInt(d.subSizes.split(":")[0]), 14, 15 } });
		return compression.get(key);
	}

	/**
	 * The capability XML: every simulated device supports time sync at login, converts playback
	 * to its two streams' sizes and offers those sizes for its channels' streams; asked for its fish-eye ability, a device with a fisheye mount (0-2) in the table gives it, others refuse.
	 */
	public synchronized boolean NET_DVR_GetXMLAbility(int userId, int type, byte[] in, int inLength,
			byte[] out, int outLength, INT_PTR version) {
		// The ability type and version are ignored, and the answer is chosen only from the request
		// text; the real SDK picks the ability by its type.
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return fail(NET_DVR_USERNOTEXIST);
		byte[] xml = "<SoftwareCapability><isSupportLoginTiming>true</isSupportLoginTiming></SoftwareCapability>".getBytes();
		String request = in == null ? "" : new String(in, 0, inLength);
		if (request.contains("RecordAbility")) {
			// Playback can convert to the two streams the device sends.
			xml = ("<PlayConvert><VideoResolutionList>" + sizes(d, false) + sizes(d, true) + "</VideoResolutionList></PlayConvert>").getBytes();
		} else if (request.contains("StreamAbility")) {
			// What a channel's main (streamType 0) or sub stream can be encoded in.
			xml = ("<PlayConvert><VideoResolutionList>" + sizes(d, request.contains("<streamType>1<"))
					+ "</VideoResolutionList></PlayConvert>").getBytes();
		}
		if (in != null && new String(in, 0, inLength).contains("FishEye")) {
			if (d.fisheye < 0)
				return fail(NET_DVR_NOSUPPORT);
			xml = ("<FishEyeIPCAbility><mountType>" + d.fisheye + "</mountType></FishEyeIPCAbility>").getBytes();
		}
		System.arraycopy(xml, 0, out, 0, Math.min(xml.length, outLength));
		return true;
	}

	/**
	 * Only the login is checked, and the state object is left as the caller filled it; the real
	 * SDK fills in the device's port mapping states.
	 */
	public synchronized boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
		return sessions.containsKey(userId) || fail(NET_DVR_USERNOTEXIST);
	}

	/**
	 * The DDNS and IP server stand-in, at the addresses the settings name (guardingexpert.ddns,
	 * guardingexpert.ipserver; this machine by default): finds the device whose name or serial is
	 * the marker. Another server can't be reached.
	 */
	public synchronized boolean NET_DVR_GetDVRIPByResolveSvr_EX(String server, int serverPort, String marker,
			NET_DVR_IPADDR ip, INT_PTR port) {
		if (!System.getProperty("guardingexpert.ddns", "127.0.0.1").equals(server)
				&& !System.getProperty("guardingexpert.ipserver", "127.0.0.1").equals(server))
			return fail(NET_DVR_NETWORK_FAIL_CONNECT);
		for (SimulatedDevices.Device d : SimulatedDevices.all()) {
			if (d.name.equals(marker) || d.serial.equals(marker)) {
				byte[] address = d.address.getBytes();
				System.arraycopy(address, 0, ip.sIpV4, 0, address.length);
				port.iValue = d.port;
				return true;
			}
		}
		return fail(NET_DVR_DEVICE_NOT_FOUND);
	}

	/**
	 * Only the logins are dropped, so live streams, playbacks, talks and open searches keep
	 * running or stay open; the real SDK releases all of its resources at cleanup.
	 */
	public synchronized boolean NET_DVR_Cleanup() {
		sessions.clear();
		return true;
	}

	/** One stream sent to a caller; public so that a run or a test can read what reached it. */
	public static final class Stream implements Runnable {
		public final SimulatedDevices.Device device;
		public final int channel;
		public final boolean subStream;
		public volatile long position, end;
		public volatile boolean running = true, paused;
		public String lastPtz;
		public int frameRate, bitrate;
		/** Playback: the device's recordings in the asked span; only they are sent. */
		public java.util.LinkedList<long[]> records;
		public RealPlayCallBack live;
		PlaybackCallBack playback;
		int handle, userId;

		public Stream(SimulatedDevices.Device device, int channel, boolean subStream) {
			this.device = device;
			this.channel = channel;
			this.subStream = subStream;
		}

		private void send(int type, byte[] data) {
			if (live != null)
				live.fRealDataCallBack(handle, type, data, data.length);
			else if (playback != null)
				playback.fPlayDataCallBack(handle, type, data, data.length);
		}

		@Override
		public void run() {
			int[] size = instance.frameSize(device, channel, subStream);
			send(1, StreamFormat.header(size[0], size[1]));
			while (running && (end == 0 || position < end)) {
				if (!paused) {
					skipGaps();
				}
				if (!paused && (end == 0 || position < end)) {
					send(2, StreamFormat.frame(end == 0 ? System.currentTimeMillis() : position, subStream ? 256 : 1024));
					position += 40;
				}
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					return;
				}
			}
			// The end of the recordings is told as the SDK tells it: exception 32784 (playback finished).
			if (running && playback != null && instance.exceptionCallBack != null)
				instance.exceptionCallBack.fExceptionCallBack(32784, userId, handle);
		}

		/** Playback skips the gaps between recordings and ends after the last one. */
		private void skipGaps() {
			while (records != null && !records.isEmpty() && position >= records.getFirst()[1])
				records.removeFirst();
			if (records != null)
				position = records.isEmpty() ? end : Math.max(position, records.getFirst()[0]);
		}
	}

	public synchronized Stream getStream(int handle) {
		return streams.get(handle);
	}

	private boolean hasChannel(SimulatedDevices.Device d, int channel) {
		return channel >= 1 && channel <= d.analog || channel >= 33 && channel < 33 + d.ip;
	}

	private int start(Stream stream) {
		stream.handle = nextHandle++;
		streams.put(stream.handle, stream);
		new Thread(stream).start();
		return stream.handle;
	}

	/**
	 * The blocked flag and the multicast address are ignored, and the sending thread starts at
	 * once; in the real SDK, the blocked flag decides whether the call waits for the connection.
	 */
	public synchronized int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack cb, boolean blocked) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return loginFailed(NET_DVR_USERNOTEXIST);
		if (!hasChannel(d, info.lChannel))
			return loginFailed(NET_DVR_CHANNEL_ERROR);
		Stream stream = new Stream(d, info.lChannel, info.lLinkMode != 0);
		stream.live = cb;
		return start(stream);
	}

	/** The zero channel: one picture of all channels, on any device with channels. */
	public synchronized int NET_DVR_ZeroStartPlay(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack cb, boolean blocked) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return loginFailed(NET_DVR_USERNOTEXIST);
		if (d.analog + d.ip == 0)
			return loginFailed(NET_DVR_CHANNEL_ERROR);
		Stream stream = new Stream(d, 0, false);
		stream.live = cb;
		return start(stream);
	}

	private boolean stop(int handle) {
		Stream stream = streams.remove(handle);
		if (stream == null)
			return fail(NET_DVR_ORDER_ERROR);
		stream.running = false;
		return true;
	}

	public synchronized boolean NET_DVR_StopRealPlay(int handle) {
		return stop(handle);
	}

	private static long millis(NET_DVR_TIME t) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c.getTimeInMillis();
	}

	/** Playback of a channel's recordings from start to end; sending begins with command 1. */
	public synchronized int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME end) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return loginFailed(NET_DVR_USERNOTEXIST);
		if (!hasChannel(d, channel))
			return loginFailed(NET_DVR_CHANNEL_ERROR);
		Stream stream = new Stream(d, channel, false);
		stream.position = millis(start);
		stream.end = millis(end);
		stream.records = recordSpans(d, stream.position, stream.end);
		stream.userId = userId;
		stream.running = false;
		stream.handle = nextHandle++;
		streams.put(stream.handle, stream);
		return stream.handle;
	}

	/**
	 * Record search: the device records every day in the spans of its "records" key
	 * (HH:mm-HH:mm,...); each span that meets the asked time is a file, cut to it.
	 */
	public synchronized int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return loginFailed(NET_DVR_USERNOTEXIST);
		if (!hasChannel(d, cond.lChannel))
			return loginFailed(NET_DVR_CHANNEL_ERROR);
		java.util.LinkedList<long[]> files = recordSpans(d, millis(cond.struStartTime), millis(cond.struStopTime));
		if (files.isEmpty())
			files.add(null); // told once as NET_DVR_FILE_NOFIND
		finds.put(nextHandle, files);
		return nextHandle++;
	}

	/** The device's recordings that meet from-to, cut to it (also what the cloud finds). */
	public static java.util.LinkedList<long[]> recordSpans(SimulatedDevices.Device d, long from, long to) {
		java.util.LinkedList<long[]> files = new java.util.LinkedList<long[]>();
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.setTimeInMillis(from);
		day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		for (; day.getTimeInMillis() < to; day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
			for (String span : d.records.split(",")) {
				if (span.isEmpty())
					continue;
				String[] ends = span.split("[-:]");
				long start = day.getTimeInMillis() + (Integer.parseInt(ends[0]) * 60 + Integer.parseInt(ends[1])) * 60000L;
				long stop = day.getTimeInMillis() + (Integer.parseInt(ends[2]) * 60 + Integer.parseInt(ends[3])) * 60000L;
				if (start < to && stop > from)
					files.add(new long[] { Math.max(start, from), Math.min(stop, to) });
			}
		}
		return files;
	}

	/** NET_DVR_FILE_SUCCESS with the next file, NET_DVR_FILE_NOFIND when none, then NET_DVR_NOMOREFILE. */
	public synchronized int NET_DVR_FindNextFile_V30(int handle, NET_DVR_FINDDATA_V30 data) {
		java.util.LinkedList<long[]> files = finds.get(handle);
		if (files == null)
			return loginFailed(NET_DVR_ORDER_ERROR);
		if (files.isEmpty())
			return NET_DVR_NOMOREFILE;
		long[] file = files.removeFirst();
		if (file == null)
			return NET_DVR_FILE_NOFIND;
		data.struStartTime = time(file[0]);
		data.struStopTime = time(file[1]);
		return NET_DVR_FILE_SUCCESS;
	}

	public synchronized boolean NET_DVR_FindClose_V30(int handle) {
		return finds.remove(handle) != null || fail(NET_DVR_ORDER_ERROR);
	}

	private static NET_DVR_TIME time(long millis) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(millis);
		NET_DVR_TIME t = new NET_DVR_TIME();
		t.dwYear = c.get(java.util.Calendar.YEAR);
		t.dwMonth = c.get(java.util.Calendar.MONTH) + 1;
		t.dwDay = c.get(java.util.Calendar.DAY_OF_MONTH);
		t.dwHour = c.get(java.util.Calendar.HOUR_OF_DAY);
		t.dwMinute = c.get(java.util.Calendar.MINUTE);
		t.dwSecond = c.get(java.util.Calendar.SECOND);
		return t;
	}

	public synchronized boolean NET_DVR_SetPlayDataCallBack(int handle, PlaybackCallBack cb) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return fail(NET_DVR_ORDER_ERROR);
		stream.playback = cb;
		return true;
	}

	/** Commands: 1 start, 3 pause, 4 resume. */
	public synchronized boolean NET_DVR_PlayBackControl_V40(int handle, int command, byte[] in, int inLength, INT_PTR out) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return fail(NET_DVR_ORDER_ERROR);
		if (command == 1 && !stream.running) {
			stream.running = true;
			new Thread(stream).start();
		} else if (command == 3 || command == 4) {
			stream.paused = command == 3;
		} else {
			// Any other command fails with error 23, and so does command 1 on a playback that is
			// already running; the real SDK also offers commands such as fast play, slow play and
			// seeking.
			return fail(NET_DVR_NOSUPPORT);
		}
		return true;
	}

	/** Command 33: the stream's frame rate and bitrate. */
	public synchronized boolean NET_DVR_PlayBackControl_V50(int handle, int command, NET_DVR_COMPRESSION_INFO_V30 in, INT_PTR out) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return fail(NET_DVR_ORDER_ERROR);
		if (command != 33 || in == null)
			return fail(NET_DVR_NOSUPPORT);
		stream.frameRate = in.dwVideoFrameRate;
		stream.bitrate = in.dwVideoBitrate;
		return true;
	}

	/** How much of the span has been sent, in per cent. */
	public synchronized int NET_DVR_GetPlayBackPos(int handle) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return loginFailed(NET_DVR_ORDER_ERROR);
		// Only 0 or 100 is reported, so a span that is half sent still reads 0; the real SDK also
		// reports the progress in between.
		return stream.position >= stream.end ? 100 : 0;
	}

	public synchronized boolean NET_DVR_StopPlayBack(int handle) {
		return stop(handle);
	}

	/**
	 * The command is only recorded and no camera moves: command 21 with stop 0 and speed 4 leaves
	 * "21 start 4" in lastPtz. In the real SDK, the call drives the camera.
	 */
	public synchronized boolean NET_DVR_PTZControlWithSpeed(int handle, int command, int stop, int speed) {
		Stream stream = streams.get(handle);
		if (stream == null || stream.live == null)
			return fail(NET_DVR_ORDER_ERROR);
		stream.lastPtz = command + (stop == 1 ? " stop" : " start") + " " + speed;
		return true;
	}

	/**
	 * The preset is only recorded: command 8 with preset 2 leaves "preset 8 2" in lastPtz. In the
	 * real SDK, the call sets or calls up the preset on the device.
	 */
	public synchronized boolean NET_DVR_PTZPreset(int handle, int command, int preset) {
		Stream stream = streams.get(handle);
		if (stream == null || stream.live == null)
			return fail(NET_DVR_ORDER_ERROR);
		stream.lastPtz = "preset " + command + " " + preset;
		return true;
	}

	public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cb) {
		exceptionCallBack = cb;
		return true;
	}

	/** The device's own switch: it drops its talks, told as exception 32769 through the exception callback. */
	public synchronized void dropTalks(SimulatedDevices.Device device) {
		for (Map.Entry<Integer, Talk> talk : new HashMap<Integer, Talk>(talks).entrySet()) {
			if (talk.getValue().device == device) {
				talk.getValue().running = false;
				exceptionCallBack.fExceptionCallBack(32769, talk.getValue().userId, talk.getKey());
			}
		}
	}

	/** A voice talk session; public so that a run or a test can read what reached the device. */
	public static final class Talk implements Runnable {
		public final SimulatedDevices.Device device;
		public volatile long receivedBytes;
		volatile boolean running = true;
		VoiceDataCallBack callBack;
		int handle, userId;

		Talk(SimulatedDevices.Device device) {
			this.device = device;
		}

		@Override
		public void run() {
			byte[] silence = new byte[320];
			while (running) {
				callBack.fVoiceDataCallBack(handle, silence, silence.length, 1);
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private final Map<Integer, Talk> talks = new HashMap<Integer, Talk>();

	public synchronized Talk getTalk(int handle) {
		return talks.get(handle);
	}

	public synchronized boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO audio) {
		if (!sessions.containsKey(userId))
			return fail(NET_DVR_USERNOTEXIST);
		audio.byAudioEncType = 1;
		return true;
	}

	public synchronized boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel,
			NET_DVR_COMPRESSION_AUDIO audio) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return fail(NET_DVR_USERNOTEXIST);
		if (!hasChannel(d, channel.dwChannelNum))
			return fail(NET_DVR_CHANNEL_ERROR);
		audio.byAudioEncType = 1;
		return true;
	}

	public synchronized int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack cb) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null)
			return loginFailed(NET_DVR_USERNOTEXIST);
		Talk talk = new Talk(d);
		talk.callBack = cb;
		talk.userId = userId;
		talk.handle = nextHandle++;
		talks.put(talk.handle, talk);
		new Thread(talk).start();
		return talk.handle;
	}

	/**
	 * The audio is only counted and goes nowhere: two calls of 160 bytes raise receivedBytes by
	 * 320. The real SDK sends the data to the device.
	 */
	public synchronized boolean NET_DVR_VoiceComSendData(int handle, byte[] data, int length) {
		Talk talk = talks.get(handle);
		if (talk == null)
			return fail(NET_DVR_ORDER_ERROR);
		talk.receivedBytes += length;
		return true;
	}

	public synchronized boolean NET_DVR_StopVoiceCom(int handle) {
		Talk talk = talks.remove(handle);
		if (talk == null)
			return fail(NET_DVR_ORDER_ERROR);
		talk.running = false;
		return true;
	}
}
