/*
 * Stand-in for the stream converter library that writes recordings. It converts nothing: a
 * recording file holds the stream header it was created with, then the stream data as it is
 * given, so the decoder stand-in can play it back. ManualSwitch goes on in a new file.
 */
package com.hik.streamconvert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StreamConvert {
	private static final StreamConvert instance = new StreamConvert();

	private static final class Converter {
		byte[] header;
		FileOutputStream out;
	}

	private final Map<Integer, Converter> converters = new HashMap<Integer, Converter>();
	private int nextHandle = 0;

	public static StreamConvert getInstance() {
		return instance;
	}

	public synchronized int Create(byte[] header, int length, int target) {
		if (header == null || length <= 0)
			return -1;
		Converter c = new Converter();
		c.header = new byte[length];
		System.arraycopy(header, 0, c.header, 0, length);
		converters.put(nextHandle, c);
		return nextHandle++;
	}

	public synchronized boolean SetEncryptKey(int handle, int type, byte[] key, int bits) {
		return converters.containsKey(handle);
	}

	private boolean open(Converter c, String path) {
		try {
			c.out = new FileOutputStream(path);
			c.out.write(c.header);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void close(Converter c) {
		try {
			if (c.out != null)
				c.out.close();
		} catch (IOException e) {
			// nothing more to write
		}
		c.out = null;
	}

	public synchronized boolean Start(int handle, String source, String path) {
		Converter c = converters.get(handle);
		return c != null && c.out == null && open(c, path);
	}

	public synchronized boolean InputData(int handle, int type, byte[] data, int length) {
		Converter c = converters.get(handle);
		if (c == null || c.out == null)
			return false;
		try {
			c.out.write(data, 0, length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public synchronized boolean ManualSwitch(int handle, String path) {
		Converter c = converters.get(handle);
		if (c == null || c.out == null)
			return false;
		close(c);
		return open(c, path);
	}

	public synchronized boolean Stop(int handle) {
		Converter c = converters.get(handle);
		if (c == null)
			return false;
		close(c);
		return true;
	}

	public synchronized boolean Release(int handle) {
		return converters.remove(handle) != null;
	}
}
