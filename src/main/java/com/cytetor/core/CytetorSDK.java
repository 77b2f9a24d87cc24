/*
 * Static helpers that log long text in 1000-character pieces and send two network requests through
 * NetworkHandler: an app upgrade check and a stream session command. Each request parses the JSON
 * reply inside an anonymous OnNetworkResponseListener and passes the extracted values to the
 * caller's listener. On a network error it calls the listener's onNetworkFailure instead. The
 * upgrade check compares the installed app's versionName with a server version using
 * versionCompare.
 */
package com.cytetor.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.cytetor.core.data.UpgradeResponseType;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CytetorSDK {

	/**
	 * The version of the Cytetor SDK
	 */
	public static final String CYTETOR_SDK_VERSION = "3.0.0";

	/**
	 * Log type selectors for logLargeDebugText; any other value logs nothing.
	 */
	public static final int LOG_ID_DEBUG = 0;
	public static final int LOG_ID_ERROR = 1;
	public static final int LOG_ID_WARNING = 2;
	public static final int LOG_ID_VERBOSE = 3;
	public static final int LOG_ID_INFO = 4;

	public static boolean LogMediaroomOutput = true;
	public static boolean LogPlayerOutput = true;
	public static boolean LogEPGOutput = false;
	public static boolean LogNetworkRequests = true;
	public static boolean LogNetworkResponses = false;
	
	public static void logLargeDebugText(int logType, String tag, String details){

		// break the log up into chunks of 1000 chars
		int logLoops = details.length() / 1000;
		int startIndex, stopIndex;
		for (int i = 0; i <= logLoops; i++) {

			startIndex = i * 1000;
			stopIndex = (i + 1) * 1000;

			if(stopIndex > details.length())
				stopIndex = details.length();

			String logText = details.substring(startIndex, stopIndex);

			switch (logType) {
			case LOG_ID_DEBUG:
				Log.d(tag, logText);
				break;
			case LOG_ID_ERROR:
				Log.e(tag, logText);
				break;
			case LOG_ID_WARNING:
				Log.w(tag, logText);
				break;
			case LOG_ID_VERBOSE:
				Log.v(tag, logText);
				break;
			case LOG_ID_INFO:
				Log.i(tag, logText);
				break;

			default:
				break;
			}
		}
	}

	public static void checkForUpgrade(final Context context, String upgradeUrl, final boolean isSTB, final ICytetorUpgradeListener listener){

		NetworkHandler netHandler = new NetworkHandler(context);
		netHandler.setUrl(upgradeUrl);
		netHandler.execute(new OnNetworkResponseListener() {

			@Override
			public void onJSONResponse(JSONObject jsonResult, int requestCode) throws Exception {

				JSONObject responseObj = jsonResult.optJSONObject("response");
				JSONArray medialistArray = responseObj.optJSONArray("medialist");

				JSONObject mediaObj = medialistArray.optJSONObject(0);

				String majorVersionStr;
				String forceStr;
				String upgradeMessage;
				// The first medialist entry is read with keys m7, m8, m9 when isSTB and m1, m2, m3
				// otherwise, giving version, force flag and message in that order.
				if(isSTB){
					majorVersionStr = mediaObj.optString("m7");
					forceStr = mediaObj.optString("m8");
					upgradeMessage = mediaObj.optString("m9");
				}
				else{
					majorVersionStr = mediaObj.optString("m1");
					forceStr = mediaObj.optString("m2");
					upgradeMessage = mediaObj.optString("m3");
				}

				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String appVersionStr = info.versionName;

				boolean autoUpgrade = false;
				// An empty server version means no upgrade; otherwise an upgrade applies only when
				// the app version is strictly lower, e.g. 1.2.3 against 1.10 gives -1.
				if(!majorVersionStr.equals("") && versionCompare(appVersionStr, majorVersionStr) == -1)
					autoUpgrade = true;

				// Only the exact string 1 forces, and it matters only when an upgrade applies.
				boolean forceUpgrade = forceStr.equals("1") ? true : false;

				UpgradeResponseType resultType = UpgradeResponseType.CytetorUpgradeNone;

				if(autoUpgrade)
					resultType = forceUpgrade ? UpgradeResponseType.CytetorUpgradeForced : UpgradeResponseType.CytetorUpgradeNotForced;

				listener.onUpgradeResponse(resultType, upgradeMessage);
			}

			@Override
			public void onNetworkError(int errorCode, Exception exception) {

				listener.onNetworkFailure();
			}

			@Override public void onFileResponse(File resultFile, int requestCode) throws Exception { }
			@Override public void onStringResponse(String resultStr, int requestCode) throws Exception { }
		});
	}

	/**
	 * Returns -1, 0 or 1: equal leading parts are skipped, the first differing part is compared as
	 * an integer (1.9 is below 1.10), and if one runs out the longer wins (1.2 is below 1.2.1); a
	 * non-numeric part makes Integer.valueOf throw.
	 */
	private static Integer versionCompare(String versionStr1, String versionStr2) {

		String[] version1Array = versionStr1.split("\\.");
		String[] version2Array = versionStr2.split("\\.");

		int i = 0;
		while (i < version1Array.length && i < version2Array.length && version1Array[i].equals(version2Array[i])) {
			i++;
		}

		if (i < version1Array.length && i < version2Array.length) {
			Integer val1 = Integer.valueOf(version1Array[i]);
			Integer val2 = Integer.valueOf(version2Array[i]);
			int diff = val1.compareTo(val2);
			return Integer.signum(diff);
		} else {
			return Integer.signum(version1Array.length - version2Array.length);
		}
	}

	public static void handleStreamSessionCommand(Context context, String streamCommand, final ICytetorStreamCountListener listener) {

		NetworkHandler streamCmdHandler = new NetworkHandler(context);

		streamCmdHandler.setUrl(streamCommand);
		streamCmdHandler.execute(new OnNetworkResponseListener() {

			@Override
			public void onJSONResponse(JSONObject jsonResults, int requestCode) throws Exception {

				String actionStr = jsonResults.optString("action");
				String messageCodeStr = jsonResults.optString("code");
				String messageStr = jsonResults.optString("message");
				// Stays -1 when renew_delay is absent; missing strings arrive as empty.
				int renewMs = -1;
				if(jsonResults.has("renew_delay")){
					renewMs = jsonResults.optInt("renew_delay");
				}

				listener.onStreamCountResponse(actionStr, messageCodeStr, messageStr, renewMs);
			}

			@Override
			public void onStringResponse(String resultStr, int requestCode) throws Exception {
				// not needed
			}

			@Override
			public void onFileResponse(File resultFile, int requestCode) throws Exception {
				// not needed
			}

			@Override
			public void onNetworkError(int errorCode, Exception exception) {

				// The code and exception are only logged; the listener just learns the request
				// failed.
				String msg = "ERROR: " + errorCode;
				Log.e("", msg);
				if(exception != null)
					exception.printStackTrace();

				listener.onNetworkFailure();
			}
		});
	}

}
