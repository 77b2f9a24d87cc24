/*
 * Callback that receives whether a token refresh succeeded, together with its numeric status code.
 */
package com.jalrotor.appcollection.utils.common;

public interface VZTokenRefreshListener {
	public void onVZTokenUpdate(boolean isSucess,int statusCode);
}
