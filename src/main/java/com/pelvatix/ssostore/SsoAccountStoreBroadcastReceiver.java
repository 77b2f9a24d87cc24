/*
 * Handles store broadcasts whose intent extras carry an event name, the sender package and the
 * sender environment. It drops events that come from this app's own package or from a different or
 * missing environment. It passes the rest to SsoSharedAccount, which calls the registered
 * listener.
 */
package com.pelvatix.ssostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SsoAccountStoreBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String senderPkg = intent.getStringExtra(SsoStoreConfig.EVENT_SENDER_PKG_KEY);
		String eventName = intent.getStringExtra(SsoStoreConfig.EVENT_KEY);
		String senderEnv = intent.getStringExtra(SsoStoreConfig.EVENT_SENDER_PKG_ENV);

		// Ignore events sent by the same app, and events from a different or unknown environment
		boolean ignoreLocalPkg = (senderPkg == null)
				|| context.getPackageName().equalsIgnoreCase(senderPkg);

		// The receiver's side of the comparison is whatever SsoSharedAccount holds now, so the
		// result changes once setEnvironment runs; case is ignored.
		boolean ignoreOtherEnv = (senderEnv == null)
				|| !SsoSharedAccount.getEnvironment().equalsIgnoreCase(senderEnv);

		boolean ignore = ignoreLocalPkg || ignoreOtherEnv;

		if (SsoStoreConfig.DEBUG) {
			Log.d(SsoStoreConfig.TAG, "Received sso store broadcast '" + eventName 
					+ "' from " + senderPkg
					+ ", suppressed: " + ignore
					+ ", sender env: " + senderEnv
					+ ", receiver env: " + SsoSharedAccount.getEnvironment());
		}

		boolean notifyClient = !ignore;

		if (notifyClient) {
			// Names other than the add and remove events still reach this call, but they fire no
			// callback.
			SsoSharedAccount.notifyAccountChangeListener(context, eventName);
		}
	}
}
