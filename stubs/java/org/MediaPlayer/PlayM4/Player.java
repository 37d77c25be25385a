/*
 * Stand-in for the decoder and renderer library (PlayM4 Player). It decodes nothing: it reads the
 * plain stream of the device stand-ins (StreamFormat), counts the frames and bytes it is given,
 * calls the display callback once per frame, and keeps each setting (region, fish-eye mode and
 * parameters, sound, speed, pause) so that callers can read them back. A file is played from its
 * frames at 25 frames a second. Errors: 1 bad port or argument, 2 call out of order, 3 file error.
 */
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class Player {
	public static final int MAX_PORT = 16;

	public static class MPInteger {
		public int value;
	}

	public static class MPRect {
		public int left, top, right, bottom;
	}

	public static class MPSystemTime {
		public int year, month, day, hour, min, sec, ms;
	}

	public static class MPVR_FISH_PARAM {
		public float xLeft, xRight, yTop, yBottom, angle, zoom, PTZX, PTZY;
	}

	/** What one port holds; public so that a run or a test can read what reached the decoder. */
	public static final class Port {
		public int width, height, frames, speed, fecEffect = -1, hardDecode;
		public long bytes, stamp;
		public boolean open, playing, paused, sound, preRecord, secretKey;
		public MPRect region;
		public MPVR_FISH_PARAM fecParam;
		public String file;
		List<byte[]> fileFrames;
		PlayerCallBack.PlayerDisplayCB displayCB;
		PlayerCallBack.PlayerPlayEndCB endCB;
		PlayerCallBack.PlayerPreRecordCB preRecordCB;
		int error;
		Thread fileThread;
	}

	private static final Player instance = new Player();
	private final Port[] ports = new Port[MAX_PORT];

	public static Player getInstance() {
		return instance;
	}

	/** The state of a port in use, or null. */
	public synchronized Port getPortState(int port) {
		return port >= 0 && port < MAX_PORT ? ports[port] : null;
	}

	private boolean fail(Port p, int error) {
		if (p != null)
			p.error = error;
		return false;
	}

	public synchronized int getPort() {
		for (int i = 0; i < MAX_PORT; i++) {
			if (ports[i] == null) {
				ports[i] = new Port();
				return i;
			}
		}
		return -1;
	}

	public synchronized boolean freePort(int port) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		stop(port);
		ports[port] = null;
		return true;
	}

	public synchronized int getLastError(int port) {
		Port p = getPortState(port);
		return p == null ? 1 : p.error;
	}

	public synchronized boolean setSecretKey(int port, int type, byte[] key, int bits) {
		Port p = getPortState(port);
		if (p == null || key == null || key.length * 8 != bits)
			return fail(p, 1);
		p.secretKey = true;
		return true;
	}

	/**
	 * Only the port is checked and the mode is ignored, so stream and real-time modes behave alike
	 * here, unlike the library, where the mode sets how input is buffered.
	 */
	public synchronized boolean setStreamOpenMode(int port, int mode) {
		return getPortState(port) != null;
	}

	/**
	 * The count is ignored and nothing is buffered; only the port is checked.
	 */
	public synchronized boolean setDisplayBuf(int port, int count) {
		return getPortState(port) != null;
	}

	public synchronized boolean openStream(int port, byte[] header, int size, int bufferSize) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		int[] picture = StreamFormat.readHeader(header, size);
		if (picture == null)
			return fail(p, 1);
		p.width = picture[0];
		p.height = picture[1];
		p.open = true;
		return true;
	}

	public synchronized boolean closeStream(int port) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.open = false;
		return true;
	}

	public synchronized boolean openFile(int port, String path) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		try (FileInputStream in = new FileInputStream(new File(path))) {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				all.write(buffer, 0, n);
			byte[] data = all.toByteArray();
			int[] picture = StreamFormat.readHeader(data, data.length);
			if (picture == null)
				return fail(p, 3);
			p.width = picture[0];
			p.height = picture[1];
			p.fileFrames = StreamFormat.readFrames(data, StreamFormat.HEADER_SIZE, data.length);
		} catch (IOException e) {
			return fail(p, 3);
		}
		p.file = path;
		p.open = true;
		return true;
	}

	public synchronized boolean closeFile(int port) {
		return closeStream(port);
	}

	public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.displayCB = cb;
		return true;
	}

	public synchronized boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB cb) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.endCB = cb;
		return true;
	}

	/**
	 * The callback is not kept, so it is never called, unlike the library, which calls it when it
	 * has finished indexing the file.
	 */
	public synchronized boolean setFileRefCB(int port, PlayerCallBack.PlayerFileRefCB cb) {
		return getPortState(port) != null;
	}

	/**
	 * The mode is only recorded; getDecoderType still reports software decoding whatever is set.
	 */
	public synchronized boolean setHardDecode(int port, int mode) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.hardDecode = mode;
		return true;
	}

	/** The stand-in decodes in software only. */
	public synchronized int getDecoderType(int port) {
		return 0;
	}

	/**
	 * The surface is ignored and nothing is ever drawn on it.
	 */
	public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
		return getPortState(port) != null;
	}

	/**
	 * The holder is ignored and nothing is rendered. Only a file gets a thread, which shows one
	 * frame every 40 ms whatever speed fast or slow have set, unlike the library, where they
	 * change the playback rate.
	 */
	public synchronized boolean play(int port, SurfaceHolder holder) {
		final Port p = getPortState(port);
		if (p == null)
			return false;
		if (!p.open)
			return fail(p, 2);
		p.playing = true;
		if (p.fileFrames != null) {
			final int playPort = port;
			p.fileThread = new Thread(new Runnable() {
				@Override
				public void run() {
					playFile(playPort, p);
				}
			});
			p.fileThread.start();
		}
		return true;
	}

	private void playFile(int port, Port p) {
		while (p.playing) {
			synchronized (this) {
				if (!p.paused) {
					if (p.frames >= p.fileFrames.size())
						break;
					display(port, p, p.fileFrames.get(p.frames));
				}
			}
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
		PlayerCallBack.PlayerPlayEndCB cb = p.endCB;
		if (p.playing && cb != null)
			cb.onPlayEnd(port);
	}

	public boolean stop(int port) {
		Thread thread;
		synchronized (this) {
			Port p = getPortState(port);
			if (p == null)
				return false;
			p.playing = false;
			thread = p.fileThread;
			p.fileThread = null;
		}
		if (thread != null && thread != Thread.currentThread())
			thread.interrupt();
		return true;
	}

	private void display(int port, Port p, byte[] frame) {
		p.frames++;
		p.bytes += frame.length;
		p.stamp = StreamFormat.frameTime(frame);
		// The callback gets null pixels and a length of 0, where the library passes the decoded
		// picture.
		if (p.displayCB != null)
			p.displayCB.onDisplay(port, null, 0, p.width, p.height, (int) p.stamp, 0, 0);
	}

	/** One frame of the stream; null with -1 marks the stream's end. */
	public boolean inputData(int port, byte[] data, int size) {
		PlayerCallBack.PlayerPlayEndCB end = null;
		PlayerCallBack.PlayerPreRecordCB record = null;
		synchronized (this) {
			Port p = getPortState(port);
			if (p == null)
				return false;
			if (!p.open)
				return fail(p, 2);
			if (data == null) {
				end = p.endCB;
			} else if (!p.paused) {
				byte[] frame = new byte[size];
				System.arraycopy(data, 0, frame, 0, size);
				display(port, p, frame);
				if (p.preRecord)
					record = p.preRecordCB;
			}
		}
		if (end != null)
			end.onPlayEnd(port);
		if (record != null)
			record.onPreRecord(port, data, size);
		return true;
	}

	public synchronized boolean pause(int port, int pause) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		if (!p.playing)
			return fail(p, 2);
		p.paused = pause == 1;
		return true;
	}

	public synchronized boolean fast(int port) {
		Port p = getPortState(port);
		if (p == null || p.speed >= 4)
			return fail(p, 2);
		p.speed++;
		return true;
	}

	public synchronized boolean slow(int port) {
		Port p = getPortState(port);
		if (p == null || p.speed <= -4)
			return fail(p, 2);
		p.speed--;
		return true;
	}

	public synchronized boolean playSound(int port) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		for (Port other : ports)
			if (other != null)
				other.sound = false;
		p.sound = true;
		return true;
	}

	public synchronized boolean stopSound() {
		for (Port other : ports)
			if (other != null)
				other.sound = false;
		return true;
	}

	public synchronized boolean setPreRecordFlag(int port, boolean on) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.preRecord = on;
		return true;
	}

	public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB cb) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.preRecordCB = cb;
		return true;
	}

	public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
		Port p = getPortState(port);
		if (p == null || p.frames == 0)
			return fail(p, 2);
		width.value = p.width;
		height.value = p.height;
		return true;
	}

	/** A plain grey picture of the stream's size, as a JPEG. */
	public synchronized boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger size) {
		Port p = getPortState(port);
		if (p == null || p.frames == 0)
			return fail(p, 2);
		Bitmap bitmap = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		byte[] jpeg = out.toByteArray();
		if (jpeg.length > bufferSize)
			return fail(p, 1);
		System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
		size.value = jpeg.length;
		return true;
	}

	/**
	 * Only the rectangle is kept; region, holder and enable are ignored and nothing is cropped or
	 * shown.
	 */
	public synchronized boolean setDisplayRegion(int port, int region, MPRect rect, SurfaceHolder holder, int enable) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.region = rect;
		return true;
	}

	public synchronized boolean setFECDisplayEffect(int port, int subPort, int effect) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.fecEffect = effect;
		return true;
	}

	public synchronized boolean setFECDisplayParam(int port, int subPort, MPVR_FISH_PARAM param) {
		Port p = getPortState(port);
		if (p == null)
			return false;
		p.fecParam = param;
		return true;
	}

	/**
	 * The ms field is never set, and the date is the frame stamp read in this machine's default
	 * time zone.
	 */
	public synchronized boolean getSystemTime(int port, MPSystemTime time) {
		Port p = getPortState(port);
		if (p == null || p.stamp == 0)
			return fail(p, 2);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(p.stamp);
		time.year = c.get(Calendar.YEAR);
		time.month = c.get(Calendar.MONTH) + 1;
		time.day = c.get(Calendar.DAY_OF_MONTH);
		time.hour = c.get(Calendar.HOUR_OF_DAY);
		time.min = c.get(Calendar.MINUTE);
		time.sec = c.get(Calendar.SECOND);
		return true;
	}

	public synchronized int getFileTotalFrames(int port) {
		Port p = getPortState(port);
		return p == null || p.fileFrames == null ? -1 : p.fileFrames.size();
	}

	public synchronized boolean setCurrentFrameNum(int port, int frame) {
		Port p = getPortState(port);
		if (p == null || p.fileFrames == null || frame < 0 || frame > p.fileFrames.size())
			return fail(p, 1);
		p.frames = frame;
		return true;
	}

	/** The file's length in seconds at 25 frames a second. */
	public synchronized long getFileTime(int port) {
		Port p = getPortState(port);
		return p == null || p.fileFrames == null ? -1 : p.fileFrames.size() / 25;
	}

	public synchronized int getPlayedTime(int port) {
		Port p = getPortState(port);
		return p == null || p.fileFrames == null ? -1 : p.frames / 25;
	}
}
