/*
 * Callback that reports whether an SSO cookie refresh succeeded.
 */
package com.jalrotor.appcollection.utils.ui;

public interface SSOCookieListener {

	public void onSSOSuccess(boolean isSuccess);
}
