/*
 * Callback contract for network requests. A result arrives as JSON, a string or a file, tagged
 * with the caller's requestCode, and a failure arrives as one of the ERROR_ codes together with
 * its exception.
 */
package com.cytetor.network;

import java.io.File;

import org.json.JSONObject;

public interface OnNetworkResponseListener {

	public static final int ERROR_UNKNOWN = 0;
	public static final int ERROR_TIMEOUT = 1;
	public static final int ERROR_INVALID_HOST = 2;
	public static final int ERROR_SHOW_DESCRIPTION = 3;
	public static final int ERROR_AUTH_FAILED = 4;
	public static final int ERROR_NOT_FOUND = 5;
	public static final int ERROR_INVALID_TOKEN = 6;

	/**
	 * Has the same value as ERROR_INVALID_HOST, so the two cannot be separate cases in one switch.
	 */
	public static final int ERROR_INVALID_JSON = 2;

	public void onJSONResponse(JSONObject mJSONObject, int requestCode) throws Exception;

	public void onStringResponse(String responseData, int requestCode) throws Exception;

	public void onFileResponse(File file, int requestCode) throws Exception;

	public void onNetworkError(int errorCode, Exception exception);
}
