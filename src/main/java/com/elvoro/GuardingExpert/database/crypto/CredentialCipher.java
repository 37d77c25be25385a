/*
 * Singleton that turns strings into Base64 text of AES ciphertext and back. Each call builds a new
 * cipher whose key comes from SystemConfig's random string hashed with SHA-256. If that string
 * changes, earlier values no longer decrypt and decrypt returns "". decryptLegacy only decodes
 * Base64.
 */
package com.elvoro.GuardingExpert.database.crypto;

import android.util.Base64;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored addresses and credentials with AES under a key made from this install's random
 * string (SystemConfig.getRandomStr). Values written by older versions are plain Base64 text.
 */
public final class CredentialCipher {
	private static CredentialCipher instance = null;

	private CredentialCipher() {
	}

	public static synchronized CredentialCipher getInstance() {
		if (instance == null)
			instance = new CredentialCipher();
		return instance;
	}

	/**
	 * A new Cipher is built for every call, so no Cipher instance is shared between callers.
	 */
	private static Cipher cipher(int mode) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(
				SystemConfig.getInstance().getRandomStr().getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Offset 0 and length 16 of the 32-byte digest give a 128-bit AES key.
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher;
	}

	/**
	 * A null input returns null; any failure also returns null, after printing the stack trace.
	 */
	public String encrypt(String plain) {
		if (plain == null)
			return null;
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the text on one line and matches the NO_WRAP decode in decrypt.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Returns "" for a value that does not decrypt. */
	public static String decrypt(String cipherText) {
		// Null and empty input return "" without building a cipher.
		if (cipherText == null || cipherText.isEmpty())
			return "";
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Decodes a value stored by an older version. */
	public String decryptLegacy(String text) {
		if (text == null || text.isEmpty())
			return "";
		try {
			// DEFAULT decoding tolerates line breaks. Text that is not valid Base64 is returned
			// unchanged, so a value that was never encoded reads back as it stands.
			return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
