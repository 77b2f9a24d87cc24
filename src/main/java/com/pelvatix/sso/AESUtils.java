/*
 * Encrypts and decrypts strings with AES, picking the scheme by Android SDK level. Above FROYO, a
 * key is derived from the password with PBKDF2 using a random 8-byte salt, the text is encrypted
 * in CBC mode with a random IV, and the result is Base64 salt, IV and ciphertext joined by the
 * delimiter. At or below FROYO, a key comes from a SHA1PRNG seeded with the seed bytes, and the
 * result is hex. The two output formats cannot be read by each other's branch, so text must be
 * decrypted under the same branch that encrypted it.
 */
package com.pelvatix.sso;

import android.os.Build;
import android.util.Base64;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	/**
	 * Digit table indexed by a nibble value from 0 to 15 in appendHex, so hex output is uppercase;
	 * toByte still accepts lowercase because it parses with radix 16.
	 */
	private static final String HEX = "0123456789ABCDEF";
	private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	/**
	 * Key size in bits for PBKDF2, giving a 16-byte AES key; encryptPbkdf2 and deriveKeyPbkdf2
	 * both read it, so changing it stops older encrypted text from decrypting.
	 */
	private static int KEY_LENGTH = 128;
	/**
	 * Must stay equal for encryption and decryption, because deriveKeyPbkdf2 rebuilds the key from
	 * the stored salt with this same count.
	 */
	private static int ITERATION_COUNT = 1000;
	// Separates salt, IV and ciphertext in the encrypted text
	private static String DELIMITER = "]";
	public static final String USERNAME_SEED = "PLACEHOLDER_USERNAME_SEED";
	public static final String PSWD_SEED = "PLACEHOLDER_PSWD_SEED";

	/**
	 * Output from the PBKDF2 branch is salt]iv]ciphertext in Base64, and output from the other
	 * branch is plain hex.
	 */
	public static String encrypt(String seedKey, String plainText)
			throws Exception {
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) { 
			return encryptPbkdf2(seedKey, plainText);
		} else {
			return encryptSHA1PRNG(seedKey, plainText);
		}

	}

	public static String decrypt(String seedKey, String encrypted)
			throws Exception {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			return decryptPbkdf2(seedKey, encrypted);
		} else {
			return decryptSHA1PRNG(seedKey, encrypted);
		}

	}

	private static String encryptSHA1PRNG(String seed, String cleartext)
			throws Exception {
		// Decryption rebuilds the key by repeating this same getRawKey call on the seed bytes,
		// which are taken in the platform default charset.
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] result = encrypt(rawKey, cleartext.getBytes());
		// Hex doubles the length, so a 16-byte ciphertext becomes 32 characters.
		return toHex(result);
	}

	private static String decryptSHA1PRNG(String seed, String encrypted)
			throws Exception {
		try {
			byte[] rawKey = getRawKey(seed.getBytes());
			byte[] enc = toByte(encrypted);
			byte[] result = decrypt(rawKey, enc);
			return new String(result);
		} catch (Exception e) {
			// Logs the message and rethrows the same exception, so callers still see the failure.
			MsvLog.i("AESUtils", "Exception = " + e.getMessage());
			throw e;
		}
	}

	/**
	 * The seed is set before the generator draws any bytes, and the 128-bit key is taken from the
	 * generator seeded this way.
	 */
	private static byte[] getRawKey(byte[] seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}

	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The bare "AES" transformation takes the provider's default mode and padding with no IV,
		// and decrypt must use the same transformation to read it back.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	private static byte[] decrypt(byte[] raw, byte[] encrypted)
			throws Exception {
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

	public static byte[] toByte(String hexString) {
		// Two characters make one byte, and an odd trailing character is ignored; "0aFF" gives
		// {0x0A, -1} because 255 narrows to -1. Any non-hex pair throws NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		// A null array yields an empty string instead of an exception.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// The mask removes the sign extension from the shift; for b = -1, b >> 4 is -1, and -1 &
		// 0x0f is 15, giving "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static String encryptPbkdf2(String password, String plainText)
			throws Exception {
		int iterationCount = ITERATION_COUNT;
		int keyLength = KEY_LENGTH;

		// A fresh random salt is drawn on each call, so encrypting the same text twice gives
		// different output.
		int saltLength = 8;

		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[saltLength];
		random.nextBytes(salt);

		// Use this to derive the key from the password
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt,
				iterationCount, keyLength);

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(PBKDF2_DERIVATION_ALGORITHM);

		// With KEY_LENGTH 128, this yields 16 key bytes.
		byte[] keyBytes = keyFactory.generateSecret(pbeKeySpec).getEncoded(); // derive
																				// the
																				// key

		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

		// The IV is one cipher block long, 16 bytes for AES, and is random for each message; it is
		// stored in the output so decryption can reuse it.
		byte[] initVector = new byte[cipher.getBlockSize()];
		random.nextBytes(initVector);
		IvParameterSpec ivSpec = new IvParameterSpec(initVector);

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// The text is encoded as UTF-8 here, and decryptPbkdf2 decodes with UTF-8 to match.
		byte[] encMsg = cipher.doFinal(plainText.getBytes("UTF-8"));

		// concatenate salt + iv + ciphertext
		return String.format("%s%s%s%s%s",
				toBase64(salt), DELIMITER,
				toBase64(initVector), DELIMITER,
				toBase64(encMsg));
	}

	private static String decryptPbkdf2(String password,
			String encryptedText) throws Exception {
		// ']' is not in the Base64 alphabet, so a well-formed value splits into exactly three
		// fields; any other count is rejected before decoding.
		String[] fields = encryptedText.split(DELIMITER);
		if (fields.length != 3) {
			throw new IllegalArgumentException("Invalid encypted text format");
		}
		byte[] salt = fromBase64(fields[0]);
		byte[] iv = fromBase64(fields[1]);
		byte[] cipherBytes = fromBase64(fields[2]);
		// The salt taken from the text, together with the shared count and length, reproduces the
		// key from encryptPbkdf2.
		SecretKey key = deriveKeyPbkdf2(salt, password);

		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] plainTextBytes = cipher.doFinal(cipherBytes);
		return new String(plainTextBytes, "UTF-8");
	}

	public static String toBase64(byte[] bytes) {
		// NO_WRAP keeps each field on one line, so no line break ends up inside the joined string.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] fromBase64(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}

	/**
	 * Checked security exceptions are wrapped in a RuntimeException, so callers see an unchecked
	 * failure.
	 */
	private static SecretKey deriveKeyPbkdf2(byte[] salt, String password) {
		try {
			long time = System.currentTimeMillis();
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt,
					ITERATION_COUNT, KEY_LENGTH);
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(PBKDF2_DERIVATION_ALGORITHM);
			byte[] keyBytes = keyFactory.generateSecret(pbeKeySpec).getEncoded();
			SecretKey result = new SecretKeySpec(keyBytes, "AES");
			time = System.currentTimeMillis() - time;
			return result;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
}
