/*
 * Checked exception for store operations, carrying a message, a cause, or both.
 */
package com.pelvatix.ssostore;

public class SsoStoreException extends Exception {

	public SsoStoreException(String message) {
		super(message);
	}
	
	public SsoStoreException(Exception cause) {
		super(cause);
	}
	
	public SsoStoreException(String msg, Exception cause) {
		super(msg, cause);
	}
}
