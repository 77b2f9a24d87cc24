/*
 * Shared settings for the SSO store: seeds for credential encryption, the log tag, a debug switch
 * read by the broadcast receiver, and the event names and intent extra keys of store broadcasts.
 */
package com.pelvatix.ssostore;

public class SsoStoreConfig {
	/**
	 * The U_SEED and P_SEED values used for encrypting and decrypting the login credentials
	 */
	final static String U_SEED = "U_SEED_PLACEHOLDER";
	final static String P_SEED = "P_SEED_PLACEHOLDER";

	final static String TAG = "SSO_STORE";

	static boolean DEBUG = false;

	/** Finer grain event tracking */
	public final static String EVENT_ADD_ACCOUNT = "ADD_ACCOUNT";
	public final static String EVENT_REMOVE_ACCOUNT = "REMOVE_ACCOUNT";

	/** Event properties passed as intent extras */
	public final static String EVENT_KEY = "EVENT_KEY";
	public final static String EVENT_SENDER_PKG_KEY = "com.pelvatix.ssostore.SSO_STORE_EVENT_SENDER_PKG";
	public final static String EVENT_SENDER_PKG_ENV = "com.pelvatix.ssostore.SSO_STORE_EVENT_SENDER_ENV";
	
	/**
	 * Turns the receiver's debug logging of incoming broadcasts on or off.
	 */
	public static void setDebug(boolean isDebug){
		DEBUG = isDebug;
	}

}
