/*
 * Turns each group of up to three bytes into four Base64 characters, padding a short group with
 * '='.
 */
package com.elvoro.GuardingExpert.util.encoding;

import com.elvoro.GuardingExpert.encoding.TextEncoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet, "=" padding) on TextEncoder's 57-byte lines.
 */
public final class Base64Encoder extends TextEncoder {
	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/** One group of 1 to 3 bytes as 4 characters. */
	@Override
	protected void encodeLine(OutputStream out, byte[] buffer, int offset, int length) throws IOException {
		int bits = 0;
		for (int i = 0; i < 3; i++) {
			// The bytes fill a 24-bit value from the top, and missing ones count as 0; one byte
			// 'M' (0x4D) gives 0x4D0000.
			bits = (bits << 8) | (i < length ? buffer[offset + i] & 0xff : 0);
		}
		for (int i = 0; i < 4; i++) {
			// Character i is written while i <= length, so one byte gives two characters and then
			// '=='; 'M' becomes TQ==.
			out.write(i <= length ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3f] : '=');
		}
	}
}
