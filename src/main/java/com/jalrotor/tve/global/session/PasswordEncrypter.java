/*
 * Wraps a pair of password-based ciphers derived from one pass phrase: the constructor builds a
 * PBEWithMD5AndDES key from the phrase, the class's salt and its iteration count, and initialises
 * one cipher for encryption and one for decryption with the same parameters. encrypt turns text
 * into UTF-8 bytes, enciphers them and returns Base64 text; decrypt reverses these steps, so it
 * only recovers strings produced under the same phrase. Every failure is logged and yields null
 * instead of an exception.
 */
package com.jalrotor.tve.global.session;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordEncrypter {

	private final static String CLASSTAG = "DesEncrypter";

	private Cipher ecipher;
	private Cipher dcipher;

	// Salt
	private byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	// Iteration count
	private final int iterationCount = 19;

	/**
	 * A null phrase or an unavailable algorithm leaves both ciphers null, and every later encrypt
	 * or decrypt then returns null.
	 */
	public PasswordEncrypter(String passPhrase) {
		try {
			PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt,
					iterationCount);
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES")
					.generateSecret(keySpec);
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());

			// Prepare the parameter to the ciphers
			PBEParameterSpec paramSpec = new PBEParameterSpec(salt,
					iterationCount);

			// Create the ciphers
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (Exception e) {
			Log.v(CLASSTAG, "error while newInstance cipher: " + e.toString());
		}
	}

	public String encrypt(String str) {
		try {
			// Encode the string into bytes using utf-8
			byte[] utf8 = str.getBytes("UTF8");
			// Encrypt
			byte[] enc = ecipher.doFinal(utf8);
			// Encode bytes to base64 to get a string
			return Base64.encodeToString(enc, Base64.DEFAULT);
		} catch (Exception e) {
			Log.v(CLASSTAG, "error while encrypt: " + e.toString());
		}
		return null;
	}

	public String decrypt(String str) {
		try {
			// Decode base64 to get bytes
			byte[] dec = Base64.decode(str, Base64.DEFAULT);
			// Decrypt
			byte[] utf8 = dcipher.doFinal(dec);
			// Decode using utf-8
			return new String(utf8, "UTF8");
		} catch (Exception e) {
			Log.v(CLASSTAG, "error while decrypt: " + e.toString());
		}
		return null;
	}
}
