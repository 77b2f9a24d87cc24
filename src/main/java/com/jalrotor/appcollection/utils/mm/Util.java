/*
 * Static helpers for three jobs: choosing between a preview and a regular video URL from a stored
 * preference and the current connection, reading a configured log size limit, and file work. The
 * file work covers append-and-replace copies, delete, rename and recursive delete. The file
 * helpers catch exceptions and report them through MsvLog.e instead of throwing. copyFromFile
 * relies on deleteFile and renameFile to put the appended result in place of the source.
 */
package com.jalrotor.appcollection.utils.mm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Util {
	
	
	/**
	 * This util return the url based on the settings in the shared preference 
	 * @param previewURL
	 * @param regularURL
	 * @return url
	 */
	public static String getPreviewURLbyPref(final String previewURL,
			final String regularURL, final Activity activity) {
		// When both URLs are given, Wi-Fi (enabled, with a nonzero IP) returns the regular URL for
		// preference "2" or "3". UMTS or EVDO rev 0/A with data connected returns it only for "3".
		// Every other case, including any exception, returns the preview URL. Example: the default
		// "2" on UMTS gives the preview URL.
		String url = null;
		if (previewURL != null && regularURL != null) {
			try {
				final String prefstring = getVideoPlaybackPreference(activity);
				final WifiManager wifi = (WifiManager) activity
						.getSystemService(Context.WIFI_SERVICE);
				final TelephonyManager networkInfo = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Check if wifi is enabled else use data
				if (wifi.isWifiEnabled()
						&& wifi.getConnectionInfo() != null
						&& wifi.getConnectionInfo().getIpAddress() != 0) {

					if (prefstring.equals("2") || prefstring.equals("3")) {

						url = regularURL;

					} else {
						url = previewURL;
					}

				} else if ( (networkInfo.getNetworkType()==TelephonyManager.NETWORK_TYPE_UMTS )&& (networkInfo.getDataState() == TelephonyManager.DATA_CONNECTED) ) {


					if (prefstring.equals("3")) {

						url = regularURL;

					} else {
						url = previewURL;
					}

				}
				else if((networkInfo.getNetworkType()==TelephonyManager.NETWORK_TYPE_EVDO_0 || networkInfo.getNetworkType()==TelephonyManager.NETWORK_TYPE_EVDO_A) && (networkInfo.getDataState() == TelephonyManager.DATA_CONNECTED)){

					if (prefstring.equals("3")) {

						url = regularURL;

					} else {
						url = previewURL;
					}
				
				}

				else {
					url = previewURL;

				}
			} catch (Exception e) {
				url = previewURL;

			}
		} else {
			// With one URL missing, the other is returned without checking network or preference;
			// both null gives null.
			if (previewURL != null) {
				url = previewURL;
			} else if (regularURL != null) {
				url = regularURL;
			} else {
				url = null;
			}
		}
		return url;

	}
	
	private static String getVideoPlaybackPreference(final Activity activity) {
		String prefstring;
		SharedPreferences sharedPreferences = activity
				.getApplicationContext().getSharedPreferences("mmshared_prefs",  Context.MODE_PRIVATE);
		
		// A missing key falls back to "2", which selects the regular URL only on Wi-Fi.
		prefstring = sharedPreferences.getString("videoPlaybackPref", "2");
		return prefstring;

	}

	public  static  void truncateLogFile(){

	}

	/**
	 * The default is 2*1000*1024 = 2,048,000 bytes. A configured MAX_CONSOLE_LOG_SIZE_KB is
	 * multiplied by 1000, so "500" gives 500,000. If the lookup or parse throws, the default stays
	 * because the assignment never runs.
	 */
	private static long getMaxLogFileSizeInBytes() {

		int tmpMaxLogFileSize = 2*1000*1024;

		String configLogFileSize = "";

		try {

			configLogFileSize = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "MAX_CONSOLE_LOG_SIZE_KB");

			tmpMaxLogFileSize  = Integer.parseInt(configLogFileSize);

			tmpMaxLogFileSize = tmpMaxLogFileSize * 1000;

		} catch (Exception e){

			MsvLog.e("Utils","Exception = "+e.getMessage());
		}

     return  tmpMaxLogFileSize;
	}

	/**************************************************
	 * Copy a source file and append to a destination file
	 * then delete the source file and rename the destination to the source
	 * @param srcFilePath
	 * @param destFilePath
	 * @param srcFileOffSet
	 * @param bytesToCopy
	 * @throws IOException
	 */
	public static void copyFromFile(String srcFilePath, String destFilePath, int srcFileOffSet, int bytesToCopy) throws IOException {
		try {

			RandomAccessFile src = new RandomAccessFile(srcFilePath, "r");

			src.seek(srcFileOffSet);

			RandomAccessFile dst = new RandomAccessFile(destFilePath, "rw");

			// Seeking to the current length makes writes append; a new destination starts at 0.
			dst.seek(dst.length());

			byte[] buf = new byte[1024];

			int bytes_read;

			int totalBytesRead = 0;

			// The read happens before the count check and whole chunks are written, so copying
			// stops at the first 1024-byte boundary at or past bytesToCopy. For example, 1500
			// copies 2048 bytes, or less if the source ends first.
			while (((bytes_read = src.read(buf)) != -1) && (totalBytesRead < bytesToCopy)) {

				dst.write(buf, 0, bytes_read);

				totalBytesRead += bytes_read;
			}

			dst.close();

			src.close();

			// Deleting the source and renaming the destination onto its path leaves the appended
			// result at srcFilePath, and destFilePath no longer exists.
			Util.deleteFile(srcFilePath);

			Util.renameFile(destFilePath, srcFilePath);
		} catch (Exception ex) {

			MsvLog.e("Exception in Util", "Failed to Copy File: " + ex.toString());
		}
	}



	public static void deleteFile(String path) {

		try {
			File file = new File(path);

			if (file.exists()) {

				// The boolean results of delete and renameTo are not checked, so a failed delete
				// or rename is not logged.
				file.delete();

			}
		} catch (Exception e) {
			MsvLog.e("Utils","Exception = "+e.getMessage());
		}
	}

	public static void renameFile(String path, String newPath) {

		try {

			File file = new File(path);

			if (file.exists()) {

				file.renameTo(new File(newPath));

			}
		} catch (Exception e) {
			MsvLog.e("Utils","Exception = "+e.getMessage());
		}
	}

	/**
	 * Files are deleted directly; for a directory, each child is first passed back into
	 * deleteFolder.
	 */
	public static void deleteFolder(String path) {

		try {

			File f = new File(path);

			if (f.exists()) {

				if (f.isFile()) {

					f.delete();

				} else if (f.isDirectory()) {

					String[] files = f.list();

					if (files.length > 0) {

						for (int k = 0; k < files.length; k++) {

							deleteFolder(f.getAbsolutePath() + "/" + files[k]);
						}

					} else {

						f.delete();

					}
				}
			}

			// Removes the directory once its children are gone; for a file or empty directory
			// already deleted above, this has no effect.
			f.delete();
		} catch (Exception e) {
			MsvLog.e("Utils","Exception = "+e.getMessage());
		}
	}

}
