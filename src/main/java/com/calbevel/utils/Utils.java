package com.calbevel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

public class Utils {

	 static String TAG = "Utils";
	 private Context mContext;

	 /**
	   * The Constant PROVIDER_NAME.
	   */
	 public static String PROVIDER_NAME = "Frontier";
	  
	  /**
	   * The Constant SDK_VERSION.
	   */
	 public static String SDK_VERSION = "F.5.3.0.6";

	/**
	 * Process-wide flag shared by all callers through the static accessors.
	 */
	static boolean systemRebootSent;
	public static boolean sysRebootSent() {
		return systemRebootSent;
	}
	
	/**
	 * method to set system reboot sent flag
	 * @param systemRebootSent
	 */
	public static void setSysRebootSent(boolean systemRebootSent) {
		Utils.systemRebootSent = systemRebootSent;
	}

	
	public Utils(Context ctx) {
		super();
		mContext = ctx;
	}

	/**
	 * Method to check whether the file exists in external storage
	 * 
	 * @param filename
	 * @param full
	 * @return
	 */
	public static boolean isFileExists(String filename, boolean full) {
		
		File sdcard = Environment.getExternalStorageDirectory();

		// When full is false, the name is taken as relative to the external storage root.
		if (!full) {
			filename = sdcard.getAbsolutePath() + "/" + filename;
		}

		Logging.i(TAG," isFielExists() path= "+ filename);

		String sdcardState = Environment.getExternalStorageState();

		// Both read-write and read-only mounts count as readable. Any other state reports the file
		// as absent.
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdcardState)) {
			// sdcard is readable
			File file = new File(filename);
			String absoluteFileName = file.getAbsolutePath();
			if (absoluteFileName == null) {
				Logging.i(TAG," isFielExists()  == null");
				return false;
			}
			boolean exists = false;
			try {
				exists = file.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!exists) {
				Logging.i(TAG," isFielExists()==false");
				return false;
			}
			Logging.i(TAG," isFielExists() SUCCESS");
			return true;
		} else {
			Logging.i(TAG," isFielExists() sdcard state= mounted_ro");
			return false;
		}
	}

	/**
	 * Method to write the string to specified file name in phone storage
	 * 
	 * @param filename
	 * @param msg
	 * @return
	 */
	public static boolean writeToFile(String filename, String msg) {

		// A null name or message returns false without touching the file system.
		if (filename == null || msg == null) {
			return false;
		}

		BufferedOutputStream bufferedOutput = null;
		try {
			// FileOutputStream truncates an existing file, so the message replaces earlier
			// content.
			bufferedOutput = new BufferedOutputStream(new FileOutputStream(
					filename));
		} catch (Exception exception) {
			Logging.e(TAG, " ERROR writeToFile Unable to create file "
					+ filename);
			return false;
		}
		try {
			// Encoded with the platform default charset.
			byte[] bytes = msg.getBytes();
			bufferedOutput.write(bytes);
			bufferedOutput.flush();
		} catch (IOException e) {
			Logging.e(TAG, " ERROR writeToFile Unable to write to file "
					+ filename);
			return false;
		} finally {
			try {
				bufferedOutput.close();
			} catch (IOException e) {
				// do nothing
			}
		}
		return true;
	}

	/**
	 * This method will get the image file from a local file, from external storage.
	 * 
	 * @param imageFileName
	 * @return
	 */
	public static Bitmap getBitmapFromSdcard(String imageFileName) {		
		// The name is given without extension and ".jpg" is appended. Returns null if the file is
		// absent or cannot be decoded.
		String filePath = getAppImageDir() + "/" + imageFileName + ".jpg";
		
		Bitmap bitmap = null;
		
		if (isFileExists(filePath, true)) {
			bitmap = BitmapFactory.decodeFile(filePath);
		}
				
		return bitmap;
	}
	
	/**
	 * 
	 * Method to get the file name from the given path
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		// For example, "a/b/c.txt" gives "c.txt". A trailing slash gives an empty string, and a
		// path with no slash is returned unchanged.
		int position = path.lastIndexOf("/");
		if (position == -1)
			return path;
		else {
			try {
				path = path.substring(position + 1, path.length());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return path;

	}
	
	// Get the IP address of the this box running the application
	/**
	 * Method to get the Ip Address
	 * 
	 * @return
	 */
	public static String getMyIPAddress(Context context) {
		String displayAddress = null;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		try {

			// WifiInfo gives the address with the first octet in the low byte. For example,
			// 0x0101A8C0 formats as 192.168.1.1.
			displayAddress = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
					(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
					(ipAddress >> 24 & 0xff));

		} catch (Exception ex) {
			displayAddress = null;
			ex.printStackTrace();

		}
		return displayAddress;
	}

	/**
	 * Method to get the application name
	 * 
	 * @return
	 */
	public static String getAppName(Context ctx) {
		Resources resources = ctx.getResources();
		int id = resources.getIdentifier("app_name", "string",
				ctx.getPackageName());
		CharSequence cs = resources.getText(id);
		// Falls back to a fixed name when the resource has no text.
		if (cs == null)
			return "DummyAppName";
		else
			return cs.toString();
	}
		
	/**
	 * Method to delete the file
	 * 
	 * @param fileName
	 * @return
	 * @throws java.io.IOException
	 */
	public static boolean deleteFile(String fileName) throws IOException {

		File file;
		try {
			file = new File(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return delete(file);
	}

	/**

	 * @param file
	 * @return
	 * @throws java.io.IOException
	 */
	public static boolean deleteFile(File file) throws IOException {
		boolean result = true;
		result = delete(file);
		return result;
	}

	public static boolean delete(File file) throws IOException {
		Logging.i(TAG,"  delete()");
		boolean fileDeleteStatus = true;
		boolean dirDeleteStatus = true;

		// Deletes depth-first. A directory is removed only once all its entries are gone, so the
		// result is false if any child survived.
		if (file.isDirectory()) {
			String files[] = file.list();
			if (files.length == 0) {
				fileDeleteStatus = file.delete();
				return fileDeleteStatus;
			} else {
				for (String temp : files) {
					File fileDelete = new File(file, temp);
					Thread.yield();
					delete(fileDelete);
				}

				// The directory is listed again because some children may have failed to delete.
				if (file.list().length == 0) {
					dirDeleteStatus = file.delete();
				}
			}

			Logging.i(TAG,"  Directory: " + file.getAbsolutePath() + " deletion " + dirDeleteStatus);
			return dirDeleteStatus;
		} else {
			fileDeleteStatus = file.delete();
			Logging.i(TAG,"  File: " + file.getAbsolutePath() + " deletion "+ fileDeleteStatus);
		}
		return fileDeleteStatus;
	}
	
	public static String getAppImageDir() {
		File sdcard = Environment.getExternalStorageDirectory();
		String filePath = sdcard.getAbsolutePath()+"/data/images";
		File f = new File(filePath);
		// mkdir creates only the last level, so this succeeds only if the parent already exists.
		if (!f.exists() && !f.isDirectory()) {
			f.mkdir();
		}
		return filePath;
	}
		
	public static String getAppProgDownloadDir() {
		File sdcard = Environment.getExternalStorageDirectory();
		String filePath = sdcard.getAbsolutePath()+"/data/downloadPrograms";
		File f = new File(filePath);
		if (!f.exists() && !f.isDirectory()) {
			f.mkdir();
		}
		return filePath;
	}
	
	/**
	 * Joins with commas. For example, {"a","b"} gives "a,b" and an empty array gives "".
	 */
	public static String convertArrayToString(String[] files) {
		String delimiter = ",";
		String concatfileNames = "";
		for (int i = 0; i < files.length; i++) {
			concatfileNames += files[i];
			if (i < files.length - 1) {
				concatfileNames += delimiter;
			}
		}
		return concatfileNames;
	}

	/**
	 *  This method will convert given string to string array
	 * @param msg
	 * @return
	 */
	public static String[] convertStringToArray(String msg) {
		// split drops trailing empty items. For example, "a,,b," gives ["a","","b"].
		return msg.split(",");
	}
	
	/**
	 * Resize the BITMAP object.
	 * @param bitmap
	 * @param newHeight
	 * @param newWidth
	 * @return
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap,
			int newHeight, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale((float) newWidth / width, (float) newHeight / height);

		// RECREATE THE NEW BITMAP
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, false);
	}
	
	public static boolean isWiFiConnected(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo == null) {
			return false;
		}

		WifiManager wifiMgr = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		Logging.i(TAG,"  netInfo " + netInfo.toString());
		Logging.i(TAG, "  wifiMgr " + wifiMgr.getConnectionInfo().getSSID());

		// Only an actual Wi-Fi connection returns true. Wi-Fi that is enabled but not connected
		// still returns false.
		if (netInfo.isConnected()) {
			return true;
		} else if (WifiManager.WIFI_STATE_ENABLED == wifiMgr.getWifiState()) {
			return false;
		}
		return false;
	}

	public static boolean isNetConnectionAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if(null == networkInfo) {
			return false;
		}
		int ntwrk = networkInfo.getType();

		// Only a connected Wi-Fi, mobile or Ethernet network counts.
		if (networkInfo.isConnected() == true
				&& (ConnectivityManager.TYPE_WIFI == ntwrk
						|| ConnectivityManager.TYPE_MOBILE == ntwrk || ConnectivityManager.TYPE_ETHERNET == ntwrk))
			return true;
		return false;
	}

	/**
	 * Method to check whether the 
	 * Clear streamer configuration is 
	 * enabled or not?
	 * 
	 * @return
	 */
	public static boolean isClearStreamerHack() {

		return isFileExists("clear_streamer.cfg", false);

	}
	
	/**
	 * This method returns whether this device runs on Android tablet.
	 * 
	 * @return
	 */
	public static boolean isAndroidTablet(Context ctx) {
		// Large and xlarge screen layouts are both treated as tablets.
		boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
	
	public static String getHex(byte[] raw) {
		if (raw == null) {
			return null;
		}
		final String HEXES = "0123456789ABCDEF";
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw) {
			// Each byte becomes two uppercase digits. Masking first keeps a negative byte from
			// sign-extending, so (byte)0xAF gives "AF".
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}
	
	private static boolean mIsX86 ;
	/**
	 * method returns true when underlying box is based on Intel x86 architecture
	 * @return
	 */
	public static boolean isX86Processor(){

		String type = Build.CPU_ABI;
		Logging.v(TAG, " Processor Type " + type);
		// A substring match, so "x86_64" also counts.
		if(type.contains("x86")){
			return true;
		}
		
		return false;
	}
	
	public static boolean isDeviceRooted() {
		
	     // On a release string of "M" or "6.0" every check is skipped and false is returned.
	     if(Build.VERSION.RELEASE.equals("M") || Build.VERSION.RELEASE.equals("6.0")) {
	    	 Logging.w(TAG,"WARNING : Skipping Security/Root check for Android-M/6.0");
	    	 return false;  // Skip check for Android-M devices
	     }
		// get from build info
		String buildTags = android.os.Build.TAGS;
		// Builds signed with test keys are treated as rooted.
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		// check if /system/app/Superuser.apk is present
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
			// ignore
		}

		// check for binary file - su
		String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/system/xbin/which", "/data/local/xbin/", "/system/bin/which",
				"/data/local/bin/", "/system/sd/xbin/",
				"/system/bin/failsafe/", "/data/local/" };
		
		boolean result = false;
		
		String cmd = "which su";
		
		// A command counts as positive only when the started process exits with status zero.
		result = canExecuteCommand(cmd);
		
		if(result){
			
			return true;
		}else {
			
			for (String path : paths) {
				result = new File(path + "su").exists();
				if (result) {
					return true;
				}
			}
		}
		
		
		return result;

	}
	
	private static boolean canExecuteCommand(String command) {
		boolean executedSuccesfully;
		try {
			Process process = Runtime.getRuntime().exec(command);
			executedSuccesfully = process.waitFor() == 0;
		} catch (Exception e) {
			executedSuccesfully = false;
		}

		return executedSuccesfully;
	}
	
	public static String parseIpFromUrl(String url) {
		String hostIP = null;

		try {
			URL host = new URL(url);
			// Resolves the host name, which can block on a DNS lookup. Any malformed URL or lookup
			// failure returns null.
			InetAddress vmsHost = InetAddress.getByName(host.getHost());
			hostIP = vmsHost.getHostAddress();
		} catch (Exception e) {
			return null;			
		}
		return hostIP;
	}
	
	private static String getInfo() {
	     StringBuffer sb = new StringBuffer();
	    
	     sb.append("abi: ").append(Build.CPU_ABI).append("\n");
	     if (new File("/proc/cpuinfo").exists()) {
	      try {
	    	  BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
	    	  String aLine;
	    	  while ((aLine = br.readLine()) != null) {
	           sb.append(aLine + "\n");
	       }
	    		br.close();
	      } 
	      catch (IOException e) {
	       e.printStackTrace();
	           return null;
	      }
	     }
	     return sb.toString();
	}
	
	/**
	 * <code>getNptTimeFormat</code> method formats the given Npt time
	 * in milliseconds as HH:MM:SS.mmm.
	 * @param millis
	 * @return
	 */
	public static String getNptTimeFormat(long millis) {
		StringBuffer buf = new StringBuffer("");
		long milis = millis;
		long hrs = 0;
		long min = 0;
		long sec = 0;
		
		
		// Splits into hours, minutes, seconds and millis. For example, 3725042 gives 01:02:05.042.
		// Hours above 99 simply widen the field.
		if (milis >= 3600000)
		{
			hrs = milis/3600000;
			milis = milis%3600000;
		}
		if (milis >= 60000)
		{
			min = milis/(60000);
			milis = milis%60000;
		}
		if (milis >= 1000) {
			
			sec = milis/(1000);
			milis = milis%(1000);
		}
	
		final String time = String.format("%02d:%02d:%02d.%03d", hrs, min, sec, milis);

		Logging.v(TAG, "NPT fime :-"+ time);
		return time;
	}
	
	/**
	 * This method checks whether the String is null or not. If String not null returns the same String. If null returns new String.
	 * 
	 * @param texString
	 * @param myString
	 * @return
	 */
	public static String nullCheck(String texString , String myString)
	{
		// Returns the fallback only for null. An empty string is returned as is.
		if(texString == null)
		{
			return myString;
		}
		return texString;
	}
	
	/**
	 * This method checks whether the String[] null or not. If String[] not null returns the same String[]. If null returns new String[].
	 * 
	 * @param texString
	 * @param myString
	 * @return 
	 */
	public static String[] nullCheck(String[] texString , String[] myString)
	{
		if(texString == null)
		{
			return myString;
		}
		return texString;
	}
}
