/*
 * Static front end over one lazily built AndroidAccountStore, tied to the selected environment
 * string. Reads of user id, password and login date go through the store's remember-me flag and
 * return null when it is off. setEnvironment checks the value and replaces the store, so it must
 * run before other calls if a non-default environment is wanted. Account change events from the
 * broadcast receiver go to the one static listener.
 */
package com.pelvatix.ssostore;

import android.content.Context;

import java.util.Date;

/**
 * Responsible to save/fetch username/password for sign-in through VZ APIs
 * Provides access to retrieve/save useridentifier, password and remember me
 * 
 * Clients should call SsoSharedAccount.setEnvironment(...) to select the environment. Default:PROD
 */
public class SsoSharedAccount {
    
    /**Enumerates the environment in which this API is used.
     * All SIT builds will access the api's on SIT environment.
     *      * All PROD builds will access the api's on  PROD environment.
     *           * All STAGE builds will access the api's on STAGE environment.*/
    public final static String ENVIRONMENT_PROD = "DOMAIN_PROD";
    public final static String ENVIRONMENT_STAGE = "DOMAIN_STG";
    public final static String ENVIRONMENT_SIT = "DOMAIN_SIT";
    
	static final Object sync_lock = new Object();

	static AndroidAccountStore store;
    /**Default environment is PROD*/
    static String environment = ENVIRONMENT_PROD;

	/**
	 * Double-checked creation under sync_lock; the store is built with the environment in effect
	 * at first use, which is PROD if setEnvironment was never called.
	 */
	private static AndroidAccountStore getStore(Context ctx) {
		if (store == null)
			synchronized (sync_lock) {
				if (store == null) {
					store = new AndroidAccountStore(ctx, environment);
				}
			}
		return store;
	}

	/**
	 * Accepts only the three environment constants, ignoring case, so "domain_prod" passes and is
	 * kept as given; null or any other value throws before any state changes.
	 */
	public static void setEnvironment(Context ctx, String env) throws SsoStoreException {
		// Validate the env
		if (env == null || 
				!(env.equalsIgnoreCase(SsoSharedAccount.ENVIRONMENT_PROD)
						|| env.equalsIgnoreCase(SsoSharedAccount.ENVIRONMENT_STAGE)
						|| env.equalsIgnoreCase(SsoSharedAccount.ENVIRONMENT_SIT))) {
			throw new SsoStoreException("Invalid env '" + env + "', set valid values through setEnvironment(SsoSharedAccount.ENV) in your app class");
		}

		SsoSharedAccount.environment = env;

		// Always rebuilds the store, even when the environment is unchanged, so later calls read
		// from the new environment's store.
		synchronized (sync_lock) {
			store = new AndroidAccountStore(ctx, environment);
		}
	}
	
    // For MOVE Clients, Mobile Id is the MDN/UserName
	public static void saveAccount(Context ctx, String mobileId, String password, Date lastUILogin) throws SsoStoreException {
		// The renew token is always passed as null through this path.
		getStore(ctx).saveAccount(mobileId, password, null, lastUILogin);
	}
	
	public static String getEnvironment() {
		return environment;
	}

	public static String getUserId(Context ctx) {
		return getStore(ctx).getRememberMe() ? getStore(ctx).getUserId() : null;
	}
	
	public static String getPassword(Context ctx) {
		return getStore(ctx).getRememberMe() ? getStore(ctx).getPassword() : null;
	}

	/**
	 * A stored time of 0 counts as no recorded login and gives null rather than a Date at 0 ms.
	 */
	public static Date getUILoginDate(Context ctx) {
		if (!getStore(ctx).getRememberMe()) {
			return null;
		}

		long ms = getStore(ctx).getLogInTime();
		if (ms == 0) {
			return null;
		}

		return new Date(ms);
	}

	public static void removeAccount(Context ctx) throws SsoStoreException {
		getStore(ctx).removeAccounts();
	}

	/**
	 * Gives only Y or N for the password, never its value; user id and date show null when
	 * remember-me is off.
	 */
	public static String dumpState(Context ctx) {
		StringBuilder sb = new StringBuilder(400);
		sb.append("SsoSharedAccount API State [").append("Environment:").append(getEnvironment());
		sb.append(", ").append("userId:").append(getUserId(ctx));
		sb.append(", ").append("password:").append(getPassword(ctx) != null ? "Y" : "N");
		sb.append(", ").append("lastUILogin:").append(getUILoginDate(ctx));
		sb.append("]");

		return sb.toString();
	}
	
	static onAccountChangeListener onAccountChangeListener;
	/**
	 * Call this method to set account change listener.
	 */
	public static void setAccountChangeListener(onAccountChangeListener onAccountChangeListener) {
		SsoSharedAccount.onAccountChangeListener = onAccountChangeListener;
	}

	/**
	 * Does nothing without a listener or event name; matching ignores case, and any other event
	 * name is dropped.
	 */
	static void notifyAccountChangeListener(Context ctx, String event) {
		if (onAccountChangeListener != null && event != null) {
			if (event.equalsIgnoreCase(SsoStoreConfig.EVENT_ADD_ACCOUNT)) {
				onAccountChangeListener.onAccountAdded();
			} else if (event.equalsIgnoreCase(SsoStoreConfig.EVENT_REMOVE_ACCOUNT)) {
				onAccountChangeListener.onAccountRemoved();
			}	
		} 
	}
	
	public interface onAccountChangeListener {
		/**
		 * This method will be called whenever account added to SsoSharedAccount
		 */
		void onAccountAdded();

		/**
		 * This method will be called whenever account removed from SsoSharedAccount
		 */
		void onAccountRemoved();
	}
	
}
