/*
 * Cuts C-style strings out of fixed-size byte arrays.
 */
package com.elvoro.GuardingExpert.util;

import java.util.Arrays;

/**
 * Helpers for the NUL-terminated byte fields of the device SDK's structures.
 */
public final class ByteUtil {
	private ByteUtil() {
	}

	/** The bytes before the first NUL. */
	public static byte[] trimNull(byte[] bytes) {
		// {65, 66, 0, 67} gives length 2 and the bytes 65, 66; with no zero byte, the whole array
		// is copied.
		int length = 0;
		while (length < bytes.length && bytes[length] != 0)
			length++;
		return Arrays.copyOf(bytes, length);
	}

	public static String bytesToString(byte[] bytes) {
		// Decodes with the platform's default charset.
		return new String(trimNull(bytes));
	}
}
