/*
 * Part of the device and decoder stand-ins: the plain stream they pass around. A stream starts
 * with a header ("SIMH", picture width, picture height, padded to HEADER_SIZE bytes); each frame
 * is "SIMF", payload length, capture time in milliseconds, then the payload. A recording is the
 * header followed by the frames, as they were received.
 */
package org.MediaPlayer.PlayM4;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamFormat {
	public static final int HEADER_SIZE = 40;
	public static final int FRAME_HEAD = 16;

	private StreamFormat() {
	}

	public static byte[] header(int width, int height) {
		return ByteBuffer.allocate(HEADER_SIZE).put("SIMH".getBytes()).putInt(width).putInt(height).array();
	}

	public static byte[] frame(long time, int payload) {
		ByteBuffer b = ByteBuffer.allocate(FRAME_HEAD + payload).put("SIMF".getBytes()).putInt(payload).putLong(time);
		for (int i = 0; i < payload; i++)
			b.put((byte) i);
		return b.array();
	}

	/** Width and height, or null when the data is not a stream header. */
	public static int[] readHeader(byte[] data, int size) {
		if (data == null || size < HEADER_SIZE || !"SIMH".equals(new String(data, 0, 4)))
			return null;
		ByteBuffer b = ByteBuffer.wrap(data, 4, 8);
		return new int[] { b.getInt(), b.getInt() };
	}

	public static long frameTime(byte[] frame) {
		return frame.length >= FRAME_HEAD ? ByteBuffer.wrap(frame, 8, 8).getLong() : 0;
	}

	public static List<byte[]> readFrames(byte[] data, int from, int to) {
		List<byte[]> frames = new ArrayList<byte[]>();
		int at = from;
		while (at + FRAME_HEAD <= to && "SIMF".equals(new String(data, at, 4))) {
			int length = FRAME_HEAD + ByteBuffer.wrap(data, at + 4, 4).getInt();
			if (at + length > to)
				break;
			byte[] frame = new byte[length];
			System.arraycopy(data, at, frame, 0, length);
			frames.add(frame);
			at += length;
		}
		return frames;
	}
}
