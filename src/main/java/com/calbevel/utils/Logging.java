package com.calbevel.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calbevel.utils.storage.StorageManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class is a wrapper around the
 * Android Log calls.
 *
 */
public class Logging {

	private static final int ENABLE_LOG = 1;

	private static final int DISABLE_LOG = 7;
	
	private static final boolean ENABLE_SDK_TAG = false;

	private static final String VERBOSE_LOG_LEVEL_INDICATOR = "vms_verbose.txt";
	
	private static final String SDK_TAG = "###xxx--- ";
	
	/**
	 * Current log level
	 */
	static int LEVEL = 5;
	
	private static final String LOG_FILE = "vms_sdk.log";

	private static BufferedWriter mBufferedWriter;

	private static StringBuilder mStringBuffer;

	private static boolean mFileLogging = false;
	
	private static final boolean ENCODE = false;
	

	private static StorageManager mStorageManager;

	/**
	 * Method to intilialize the log/trace level
	 * 
	 * @param ctx
	 */
	public static void initLogLevel(Context ctx) {

		// Must run before any file logging, because writeToFile reuses this builder for every
		// line.
		mStringBuffer = new StringBuilder(100);

		mStorageManager = StorageManager.getInstance(ctx);

		// The presence of the indicator file forces verbose logging
		if (Utils.isFileExists(VERBOSE_LOG_LEVEL_INDICATOR, false)) {
			// 2 is the verbose priority, so every level is emitted. The stored level is ignored
			// while the indicator file exists.
			LEVEL = 2;
		} else {
			LEVEL = mStorageManager.getLogLevel();
		}
	}

	/**
	 * Method to post an info message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		// Thresholds follow the android.util.Log priorities (VERBOSE 2, DEBUG 3, INFO 4, WARN 5,
		// ERROR 6). A message is emitted when LEVEL is at or below its priority, so the default
		// LEVEL of 5 passes only warnings and errors.
		if (LEVEL <= 4) {
			Log.i(tag, msg);
			if (mFileLogging) {
				writeToFile(tag, msg);
			}
		}
	}

	/**
	 * Method to post error message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (LEVEL <= 6) {
			Log.e(tag, msg);
			if (mFileLogging) {
				writeToFile(tag, msg);
			}
		}
	}

	/**
	 * Method to post the debug message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (LEVEL <= 3) {
			Log.d(tag, msg);
			if (mFileLogging) {
				writeToFile(tag, msg);
			}
		}
	}

	/**
	 * Method to display verbose message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (LEVEL <= 2) {
			Log.v(tag, msg);
			if (mFileLogging) {
				writeToFile(tag, msg);
			}
		}
	}

	/**
	 * Method to display a warning message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (LEVEL <= 5) {
			Log.w(tag, msg);
			if (mFileLogging) {
				writeToFile(tag, msg);
			}
		}
	}

	/**
	 * Method to enable the verbose logging
	 */
	public static void enableVerboseLogging() {

		LEVEL = 2;
		
		// Relies on initLogLevel having set mStorageManager. The level is persisted so a later
		// initLogLevel restores it.
		mStorageManager.setLogLevel(LEVEL);

	}

	/**
	 * Method to disable the verbose logging
	 */
	public static void disableVerboseLogging() {

		// Back to the default of warnings and errors only.
		LEVEL = 5;
		mStorageManager.setLogLevel(LEVEL);

	}

	/**
	 * Enabling opens a new FileWriter on the external storage root, which truncates any existing
	 * file of that name. Disabling flushes and closes the current writer.
	 */
	public static void fileLogging(boolean flag, String fileName) {
		mFileLogging = flag;
		FileWriter out;
		if (flag) {
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
				out = new FileWriter(path);
				mBufferedWriter = new BufferedWriter(out);
			} catch (Exception e) {
				Logging.e("Logging", " ERROR Can not create log file " + LOG_FILE);
			}
		} else {
			try {
				if (mBufferedWriter != null) {
					mBufferedWriter.flush();
					mBufferedWriter.close();
				}
			}catch (IOException e) {
				Logging.e("Logging", " ERROR Can not create log file ");
			}
		}
	}

	private static void writeToFile(String tag, String msg) {
		// One shared builder is cleared and refilled for each line to avoid a new allocation per
		// message.
		mStringBuffer.setLength(0);
		mStringBuffer.append(tag);
		mStringBuffer.append(" ");
		mStringBuffer.append(msg);
		try {
			// Each line is written as "tag msg". Nothing is written until fileLogging(true, ...)
			// has opened a writer.
			if (mBufferedWriter != null) {
				mBufferedWriter.write(mStringBuffer.toString());
				mBufferedWriter.newLine();
			}
		} catch (Exception e) {
			Log.e("Logging", " ERROR Unable to write to log file " + mStringBuffer.toString());
		}
	}
	
}
