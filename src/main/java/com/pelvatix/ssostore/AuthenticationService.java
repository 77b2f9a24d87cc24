/*
 * An Android service that hands its AccountAuthenticator's binder to clients binding to it. The
 * authenticator is built in onCreate, which runs before onBind, so onBind can return its binder.
 */
package com.pelvatix.ssostore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AuthenticationService extends Service {
	private static final String TAG = "AuthenticationService";
	private AccountAuthenticator mAuthenticator;

	@Override
	public void onCreate() {
		Log.d(TAG, "SSOService Authentication Service started.");
		mAuthenticator = new AccountAuthenticator(this);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "SSOService Authentication Service stopped.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		Log.d(TAG, "getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
		ret = mAuthenticator.getIBinder();
		return ret;
	}
}
