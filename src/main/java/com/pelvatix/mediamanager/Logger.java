/*
 * Static debug logging helpers that send text to MsvLog under one fixed tag, plus two stream
 * utilities: one drains a text stream into a single log message and one copies a byte stream into
 * a file. A static initializer sets ENABLED once, when the class loads, if external storage is
 * mounted and a marker file exists in its root.
 */
package com.pelvatix.mediamanager;

import android.os.Environment;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Logger {
	/**
	 * Set only by the static initializer below and left false when storage is unmounted, the file
	 * is absent or any exception occurs.
	 */
	public static boolean ENABLED;

	private final static String TAG = "FiOSMobile";

	static {
		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				File f = new File(Environment.getExternalStorageDirectory(),
						"vzdebug.txt");
				if (f.exists()) {
					ENABLED = true;
					d("logcat output enabled through vzdebug.");
				}
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Reads frame depth + 1 of the current thread's stack; a depth past the stack's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getMethodName(int depth) {
		return Thread.currentThread().getStackTrace()[depth + 1]
				.getMethodName();
	}

	public static void log(String message) {

		MsvLog.d(TAG, message);
	}

	public static void log(String format, Object... args) {

		MsvLog.d(TAG, String.format(format, args));
	}

	/**
	 * Reads the stream as UTF-8 lines and ends each with a newline, so "a\r\nb" is logged as
	 * "a\nb\n".
	 */
	public static void log(InputStream is) throws IOException {

		StringBuilder reponse = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				reponse.append(line);
				reponse.append("\n");
			}
		} finally {
			// Closes the input even when reading fails, so the caller must not reuse the stream.
			is.close();
		}

		log(reponse.toString());
	}

	/**
	 * Creates or overwrites the file at fullPath and copies the stream in 1024-byte chunks; the
	 * input stream is left open.
	 */
	public static void streamToFile(InputStream is, String fullPath)
			throws IOException {
		OutputStream os = new FileOutputStream(fullPath);
		byte data[] = new byte[1024];

		while (true) {
			int totalRead = is.read(data);

			// read returns -1 at end of stream, which ends the copy.
			if (totalRead <= 0)
				break;

			os.write(data, 0, totalRead);
		}
		os.close();
	}

	public static void d(String format) {
		MsvLog.d(TAG, format);
	}
}
