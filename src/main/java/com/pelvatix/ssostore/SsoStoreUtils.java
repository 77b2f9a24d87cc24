/*
 * Helpers for parsing with a fallback, hex conversion and AES encryption of strings. encrypt
 * derives a 128-bit key from the seed, encrypts the text's bytes and returns hex. decrypt turns
 * the hex back into bytes and decrypts them with a key derived the same way, so only the seed used
 * to encrypt a value will decrypt it.
 */
package com.pelvatix.ssostore;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class SsoStoreUtils {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Returns the default for null, empty or unparsable input: "12x" gives defaultValue, while
	 * "-7" gives -7.
	 */
	public static int tryParseInt(String str, int defaultValue) {
		int theValue = defaultValue;
	
		if (str != null && str.length() > 0) {
			try {
				theValue = Integer.parseInt(str);
			} catch (Exception e) {
				// keep the default value
			}
		}
	
		return theValue;
	}

	public static long tryParseLong(String str, long defaultValue) {
		long theValue = defaultValue;
	
		if (str != null && str.length() > 0) {
			try {
				theValue = Long.parseLong(str);
			} catch (Exception e) {
				// keep the default value
			}
		}
	
		return theValue;
	}

	static String encrypt(String seed, String cleartext) throws Exception {
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] result = encrypt(rawKey, cleartext.getBytes());

		return toHex(result);
	}

	/**
	 * Prints the stack trace and rethrows, so callers still receive the original exception.
	 */
	static String decrypt(String seed, String encrypted) throws Exception {
		try {
			byte[] rawKey = getRawKey(seed.getBytes());
			byte[] enc = toByte(encrypted);
			byte[] result = decrypt(rawKey, enc);

			return new String(result);
		} catch (Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
	}

	private static byte[] getRawKey(byte[] seed) throws Exception {
		// Derived from the seed alone, so every app of the store makes the same 128-bit key; a
		// seeded SecureRandom no longer repeats its bytes (Android has no "Crypto" SHA1PRNG).
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Reads two hex digits per byte, and a lone trailing digit is ignored: "A1F" gives the single
	 * byte 0xA1. Values above 7F become negative through byteValue.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// Masks after shifting so a negative byte still gives digits 0 to F: -1 gives "FF", 10
		// gives "0A".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
}
