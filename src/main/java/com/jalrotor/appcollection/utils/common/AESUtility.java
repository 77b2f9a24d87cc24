/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a key built from
 * KEY by getKey and an IV of zero bytes one cipher block long. aesEncode turns the UTF-8 bytes of
 * the input into single-line Base64, and decode turns that Base64 back into text. Both methods
 * share the same key and IV setup, so a string encoded here decodes here. On any failure both log
 * the exception and return an empty string rather than throwing.
 */
package com.jalrotor.appcollection.utils.common;

import android.util.Base64;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtility {
	private static String TAG = "AESUtility";

	private static final int KEY_LENGTH = 256;
	private static String KEY = "YOUR_AES_KEY";
	private static String ENCRYPTION = "AES/CBC/PKCS7Padding";
	public static String aesEncode(String input) {
		String message = "";
		try {
			SecretKeySpec skeySpec = getKey(KEY);
			Cipher cipher = Cipher.getInstance(ENCRYPTION);
			byte[] inputBytes = input.getBytes("UTF8");
			// AES has a 16-byte block, so the IV is 16 zero bytes; decode builds the same IV, and
			// a different IV would garble the first decrypted block.
			byte[] iv = new byte[cipher.getBlockSize()];
			Arrays.fill(iv, (byte) 0x00);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			String base64 = Base64.encodeToString(cipher.doFinal(inputBytes), Base64.DEFAULT);
			// Base64.DEFAULT breaks lines every 76 characters and ends with a newline, which this
			// strips. For example, 16 input bytes pad to 32 cipher bytes, which give 44 Base64
			// characters plus a newline, returned as just the 44 characters.
			return !base64.equals("") ? base64.replace(System.getProperty("line.separator"), "") : base64;
		} catch (InvalidKeyException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (UnsupportedEncodingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (NoSuchAlgorithmException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (BadPaddingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (NoSuchPaddingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (IllegalBlockSizeException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (InvalidAlgorithmParameterException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (Exception e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		}

		MsvLog.d(TAG, "Encryption error: " + message);
		// An empty string is the only failure signal, so callers cannot tell it apart from a real
		// empty result.
		return "";
	}

	public static String decode(String base64) {
		String message = "";
		try {
			SecretKeySpec skeySpec = getKey(KEY);
			Cipher cipher = Cipher.getInstance(ENCRYPTION);
			byte[] iv = new byte[cipher.getBlockSize()];
			Arrays.fill(iv, (byte) 0x00);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
			// DEFAULT decoding ignores line breaks, so it reads both the single-line output of
			// aesEncode and wrapped Base64.
			byte[] encryptedByte = Base64.decode(base64, Base64.DEFAULT);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					ivParameterSpec);
			// A wrong key, wrong IV or altered data usually fails the padding check here with
			// BadPaddingException, which ends in an empty return.
			byte[] decryptedString = cipher.doFinal(encryptedByte);
			return new String(decryptedString);
		} catch (InvalidKeyException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (UnsupportedEncodingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (NoSuchAlgorithmException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (BadPaddingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (NoSuchPaddingException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (IllegalBlockSizeException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (InvalidAlgorithmParameterException e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		} catch (Exception e) {
			MsvLog.i(TAG, "Exception = " + e.getMessage());
			message = e.getLocalizedMessage();
		}
		MsvLog.d(TAG, "Decryption error: " + message);
		return "";
	}

	private static SecretKeySpec getKey(String pwd)
			throws UnsupportedEncodingException {
		// 256 / 8 gives a 32-byte key, which selects AES-256.
		int len = KEY_LENGTH / 8;
		byte[] key = new byte[len];
		Arrays.fill(key, (byte) 0x00);
		byte[] password = pwd.getBytes("UTF-8");
		// Copies at most 32 bytes: a 12-byte password fills bytes 0 to 11 and leaves 20 zero
		// bytes, while a 40-byte password keeps only its first 32 bytes.
		System.arraycopy(password, 0, key, 0, password.length < key.length ? password.length : key.length);
		return new SecretKeySpec(key, "AES");
	}
}
